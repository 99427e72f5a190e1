/*
 * Supplies Glide with an InputStream of a viewable image for one EncryptFileInfo, writing
 * decrypted or extracted files into the app cache first. When encrypt_name is set, it decrypts the
 * copy in the hidden local folder: filetype 0 goes straight to a jpg, and filetype 1 goes to an
 * mp4 whose frame is saved as a jpg. Otherwise it reuses a cached copy for filetype 1 or, on
 * Wi-Fi, asks the server for a signed download URL and either downloads and decrypts the file or
 * grabs a frame from the URL. loadData stores the opened stream and the result file in fields that
 * cleanup later closes and deletes.
 */
package com.alrotix.fileencryptgg.glideencrypt;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.activity.EncryptApplication;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;
import com.alrotix.fileencryptgg.network.HttpUtils;
import com.alrotix.fileencryptgg.network.upload.HttpClient;
import com.alrotix.fileencryptgg.tools.AppUtils;
import com.alrotix.fileencryptgg.tools.Encrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class EncryptedLocalImageFetcher implements DataFetcher<InputStream> {
    /**
     * Cleared whenever decryptedFile is the reusable ".cache" frame, so cleanup keeps it for later
     * loads; it stays true for the per-load temporary files.
     */
    private boolean isDelete=true;
    private final EncryptFileInfo encryptedFile;
    private File decryptedFile;
    private File decryptedFileNetwork;
    /**
     * The stream handed to the callback, kept so cleanup can close it before deleting the file
     * under it.
     */
    private InputStream stream;

    public EncryptedLocalImageFetcher(EncryptFileInfo encryptedFile) {
        this.encryptedFile = encryptedFile;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        try {
            Random rand = new Random();
            // nextInt(900000) yields 0..899999, so randNum is always six digits (100000..999999);
            // with the timestamp it keeps temp names of concurrent loads apart.
            int randNum = rand.nextInt(900000) + 100000;

            // Output path used only by the filetype 0 decrypt calls below.
            String decryptPath=EncryptApplication.getContext().getExternalCacheDir().getAbsolutePath() + "/decrypt_" + System.currentTimeMillis() + "_" + randNum + ".jpg";
            //加密文件存放目录
            String encryptedFilePath=Environment.getExternalStorageDirectory().getPath() + "/.AlrotixEncryptDoNotDeletegg";
            // TextUtils.isEmpty is also true for null, so a missing encrypt_name takes this branch
            // too.
            if(TextUtils.isEmpty(encryptedFile.encrypt_name)){//没上传到本地

                File encryptedFileNetwork=null;
                File encryptedFileCache=null;
                // Starts true so that only filetype 1 can skip the network; every other type goes
                // on to the Wi-Fi branch.
                boolean isDown=true;
                if(encryptedFile.filetype == 1){
                    if(encryptedFile.encrypt==0){
                        // The name comes from an md5 of foldername + filename, so the same item
                        // maps to the same cached file on every load.
                        String encryptName=AppUtils.md5(encryptedFile.foldername + encryptedFile.filename,"utf-8")+".encrypt";
                        String encryptedFileCachePath=EncryptApplication.getContext().getExternalFilesDir("file")+ "/"+encryptName;
                        encryptedFileCache=new File(encryptedFileCachePath);
                        isDown=!encryptedFileCache.exists();
                    }else{
                        isDelete=false;
                        // Same naming rule as the frame saved in the download branch, so a frame
                        // grabbed there is found here next time.
                        String encryptName=AppUtils.md5(encryptedFile.foldername + encryptedFile.filename,"utf-8")+".cache";
                        decryptedFile=new File(EncryptApplication.getContext().getExternalCacheDir().getAbsolutePath(),encryptName);
                        isDown=!decryptedFile.exists();
                    }
                }

                if (!isDown) {//看看是否下载过了
                    // For encrypt != 0 the cached frame is already set as decryptedFile above, so
                    // only the encrypted-video case needs work here.
                    if(encryptedFile.filetype == 1 && encryptedFile.encrypt==0){
                        int randNum1 = rand.nextInt(900000) + 100000;
                        String decryptVideoPath=EncryptApplication.getContext().getExternalCacheDir().getAbsolutePath() + "/decrypt_" + System.currentTimeMillis() + "_" + randNum1 + ".mp4";
                        // decryptVideo writes a full mp4, and saveVideoFirstFrame deletes that mp4
                        // in its finally block once the frame is taken.
                        Encrypt.getInstance().decryptVideo(AppUtils.md5(Encrypt.KEY, "utf-8"), encryptedFileCache.getAbsolutePath(), decryptVideoPath,encryptedFile.filetype);
                        String decryptFilePath = EncryptApplication.getContext().getExternalCacheDir().getAbsolutePath() + "/decrypt_" + System.currentTimeMillis() + "_" + randNum1 + ".jpg";
                        saveVideoFirstFrame(decryptVideoPath,decryptFilePath);
                        decryptedFile = new File(decryptFilePath);
                    }
                } else if(AppUtils.isWifi(EncryptApplication.getContext())){//检测网络
                    // Default bucket for filetype 0 and for any type the switch does not match.
                    String bucket=Constants.KUIYI_PHOTO_HW;
                    switch (encryptedFile.filetype){
                        case 1:
                            bucket=Constants.KUIYI_VIDEO_HW;
                            break;
                        case 2:
                            bucket=Constants.KUIYI_FILE_HW;
                            break;
                        case 3:
                            bucket=Constants.KUIYI_AUDIO_HW;
                            break;
                    }
                    int product_id=Constants.PRODUCT_ID_HW;
                    String username= AppUtils.getStringSP(EncryptApplication.getContext(), SPKey.ACCOUNT,"");
                    int version= AppUtils.getAppVersionNameInt(EncryptApplication.getContext());
                    // The keys are in alphabetical order, and this exact string is hashed with the
                    // secret into s, so any change to params must be made before the md5 below.
                    String params= String.format(Locale.getDefault(),"bucket=%s&lc=%s&product_id=%d&username=%s&version=%d",bucket,Constants.LC,product_id,username,version);

                    String md5= AppUtils.md5(params+Constants.SECRET,"utf-8");

                    // file_name is appended after signing, so it is not covered by the s value.
                    String file_name=AppUtils.encode(username+"_"+encryptedFile.cloudfilemd5+"_"+encryptedFile.foldername+"_"+encryptedFile.original_filename);
                    String url=HttpUtils.VIPURL+"/v1.0/jm/v3/get_down_url.php?"+params+"&file_name="+file_name+"&s="+md5;
                    Request request=new Request.Builder().url(url).build();

                    Response response=HttpClient.getApiUrl().newCall(request).execute();

                    String downloadUrl="";
                    try {
                        // Any failure (non-JSON body, missing downloadUrl) reports a load failure
                        // and returns before any download starts.
                        String result=response.body().string();
                        JSONObject resultObject=new JSONObject(result);
                        downloadUrl=resultObject.getString("downloadUrl");
                    }catch (Exception e){
                        callback.onLoadFailed(e);
                        return;
                    }

                    //下载文件
                    if(encryptedFile.encrypt==0){
                        // Encrypted copies are saved under the internal cache dir with a
                        // ".encrypt" suffix and decrypted in the block below.
                        Request request1=new Request.Builder().url(downloadUrl).build();

                        Response response1= HttpClient.getApiUrl().newCall(request1).execute();
                        InputStream inputStream=response1.body().byteStream();
                        // saveFile closes inputStream itself once the body is copied.
                        encryptedFileNetwork = saveFile(inputStream,EncryptApplication.getContext().getCacheDir().getAbsolutePath(),"/decrypt_" + System.currentTimeMillis() + "_" + randNum + ".encrypt");
                    }else{
                        isDelete=false;
                        String encryptName=AppUtils.md5(encryptedFile.foldername + encryptedFile.filename,"utf-8")+".cache";
                        decryptedFile=new File(EncryptApplication.getContext().getExternalCacheDir().getAbsolutePath(),encryptName);
                        boolean isDown1=!decryptedFile.exists();
                        if(isDown1){
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try {
                                // The retriever reads the frame directly from the remote URL, so
                                // the whole file is never downloaded; errors are only printed,
                                // which leaves decryptedFile missing and leads to "No file!".
                                retriever.setDataSource(downloadUrl,new HashMap<>());
                                // 0 microseconds asks for the frame at the start of the video.
                                Bitmap bitmap = retriever.getFrameAtTime(0);
                                if(bitmap!=null){
                                    saveBitmapToFile(bitmap,decryptedFile,Bitmap.CompressFormat.JPEG,90);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                retriever.release();
                            }
                        }
                    }

                    // Null on the encrypt != 0 path, which already set decryptedFile, so
                    // decryption is skipped.
                    if(encryptedFileNetwork!=null){
                        if(encryptedFile.filetype == 0){
                            Encrypt.getInstance().decrypt(AppUtils.md5(Encrypt.KEY, "utf-8"), encryptedFileNetwork.getAbsolutePath(), decryptPath,0);
                            decryptedFile = new File(decryptPath);
                        }else if(encryptedFile.filetype == 1){
                            int randNum1 = rand.nextInt(900000) + 100000;
                            String decryptVideoPath=EncryptApplication.getContext().getExternalCacheDir().getAbsolutePath() + "/decrypt_" + System.currentTimeMillis() + "_" + randNum1 + ".mp4";
                            Encrypt.getInstance().decryptVideo(AppUtils.md5(Encrypt.KEY, "utf-8"), encryptedFileNetwork.getAbsolutePath(), decryptVideoPath,encryptedFile.filetype);
                            String decryptFilePath = EncryptApplication.getContext().getExternalCacheDir().getAbsolutePath() + "/decrypt_" + System.currentTimeMillis() + "_" + randNum1 + ".jpg";
                            saveVideoFirstFrame(decryptVideoPath,decryptFilePath);
                            new File(decryptVideoPath).delete();
                            decryptedFile = new File(decryptFilePath);
                        }
                    }
                }
            }else{
                // Local encrypted files sit in the "file" subfolder of the hidden directory, under
                // their encrypt_name.
                String encryptedFilePathLocal=encryptedFilePath+"/file/"+encryptedFile.encrypt_name;
                File encryptedFileLocal=new File(encryptedFilePathLocal);
                if(encryptedFile.filetype == 0){
                    Encrypt.getInstance().decrypt(AppUtils.md5(Encrypt.KEY, "utf-8"), encryptedFileLocal.getAbsolutePath(), decryptPath,encryptedFile.filetype);
                    decryptedFile = new File(decryptPath);
                }else if(encryptedFile.filetype == 1){
                    int randNum1 = rand.nextInt(900000) + 100000;
                    String decryptVideoPath=EncryptApplication.getContext().getExternalCacheDir().getAbsolutePath() + "/decrypt_" + System.currentTimeMillis() + "_" + randNum1 + ".mp4";
                    Encrypt.getInstance().decryptVideo(AppUtils.md5(Encrypt.KEY, "utf-8"), encryptedFileLocal.getAbsolutePath(), decryptVideoPath,encryptedFile.filetype);
                    String decryptFilePath = EncryptApplication.getContext().getExternalCacheDir().getAbsolutePath() + "/decrypt_" + System.currentTimeMillis() + "_" + randNum1 + ".jpg";
                    saveVideoFirstFrame(decryptVideoPath,decryptFilePath);
                    decryptedFile = new File(decryptFilePath);
                }
            }

            // Every path ends here; a decryptedFile that was never set or never written becomes a
            // load failure rather than an empty stream.
            if (decryptedFile != null && decryptedFile.exists()) {
                InputStream result = new FileInputStream(decryptedFile);
                stream = result;
                callback.onDataReady(result);
            } else {
                callback.onLoadFailed(new Exception("No file!"));
            }
        } catch (Exception e) {
            // Any exception from decryption, I/O or the network reaches Glide as a failed load
            // instead of escaping loadData.
            callback.onLoadFailed(e);
        }
    }

    /**
     * Requests only the first maxSize bytes with a Range header, e.g. maxSize 1048576 sends
     * "bytes=0-1048575", and copies the body into a new temp .mov in the external cache. A server
     * that ignores Range still answers successfully, and its whole body is written. The caller
     * owns and must delete the returned file.
     */
    public File downloadPartialMov(Context context, String videoUrl, long maxSize) throws IOException {
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(videoUrl)
                .addHeader("Range", "bytes=0-" + (maxSize - 1)) // 只下载前 maxSize 字节
                .build();

        Response response = client.newCall(request).execute();
        // A failed status closes the response before throwing, so no connection is left open.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }

        File file = File.createTempFile("partial_mov_", ".mov", context.getExternalCacheDir());
        try (InputStream input = response.body().byteStream();
             OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        }
        return file; // 返回部分下载的本地文件
    }

    /**
     * Returns false only when opening or writing the stream throws; errors on close are swallowed.
     */
    public boolean saveBitmapToFile(Bitmap bitmap, File outputFile, Bitmap.CompressFormat format, int quality) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outputFile);
            bitmap.compress(format, quality, fos);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public void cleanup() {
        // The stream is closed first so the file under it can be deleted.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
            stream = null;
        }
        // The per-load jpg is removed here, while the reusable ".cache" frame survives because
        // isDelete is false.
        if (decryptedFile != null && decryptedFile.exists() && isDelete) {
            decryptedFile.delete();
        }
    }

    @Override
    public void cancel() {

    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    /**
     * 提取视频第一帧并保存为 .jpg 或 .png 文件，完成后删除输入视频文件
     *
     * @param videoPath      输入视频路径（本地或 HTTP 地址）
     * @param outputFilePath 输出图片路径（destPath）
     * @return true 表示保存成功
     */
    public boolean saveVideoFirstFrame(String videoPath, String outputFilePath) throws IOException {
        // Every exception is caught and returned as false, so the declared IOException never
        // reaches the caller. The input file at videoPath is always deleted, whether or not a
        // frame was saved.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (videoPath.startsWith("http")) {
                retriever.setDataSource(videoPath, new HashMap<>());
            } else {
                retriever.setDataSource(videoPath);
            }

            // 取 1 秒（1_000_000 微秒）附近的关键帧
            Bitmap bitmap = retriever.getFrameAtTime(1_000_000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // A null frame returns false, and the finally block still deletes the video.
            if (bitmap == null) return false;

            File outputFile = new File(outputFilePath);

            // 自动创建目录
            File parentDir = outputFile.getParentFile();
            // mkdirs creates any missing parent folders, so the write below does not fail on a
            // fresh cache path.
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }

            // 判断输出格式
            Bitmap.CompressFormat format = outputFilePath.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG;

            // The suffix check is case-insensitive, e.g. "thumb.PNG" gives PNG, while ".jpg" or
            // any other suffix gives JPEG.
            FileOutputStream fos = new FileOutputStream(outputFile);
            bitmap.compress(format, 90, fos);
            fos.flush();
            fos.close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            retriever.release();
            // Deleting here removes the decrypted mp4 from the cache as soon as the frame is taken
            // or the attempt fails.
            new File(videoPath).delete();
        }
    }

    /**
     * Overwrites any existing file of that name, creates missing folders, and closes both the
     * caller's inputStream and the output in finally. Exceptions while copying still reach the
     * caller.
     */
    public File saveFile(InputStream inputStream, String dir, String name) throws IOException {
        byte[] buff = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;

        try {
            File dirs = new File(dir);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }

            File file = new File(dirs, name);
            if (file.exists()) {
                file.delete();
            }

            fos = new FileOutputStream(file);
            while ((len = inputStream.read(buff)) != -1) {
                fos.write(buff, 0, len);
            }
            fos.flush();

            return file;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
