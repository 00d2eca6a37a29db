/*
 * Downloads a wallpaper pack as a zip, unpacks it into a folder on external storage and reports
 * progress in notifications. onStartCommand takes the pack name and URL from the start intent,
 * picks a random notification id, goes foreground and starts a worker thread. Holding the
 * service's monitor, the thread copies name, num and the builder into fields and fetches the zip
 * unless a file of that name already exists. It then calls unzip, which reads those fields
 * together with zipFile and extractDir. unzip posts the final success or failure notice, deletes
 * the zip on success and stops the service.
 */
package com.selberex.wallpaperdump.Services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.selberex.wallpaperdump.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadService extends Service {

    NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;
    int progress = 0;
    int id = 1;
    /**
     * The link and name fields are shadowed by the final locals in onStartCommand; only name is
     * copied into its field, for unzip's notification titles.
     */
    String link, name, save, destination, cmd;
    Notification notification;


    String cookie_a_name, cookie_b_name, cookie_c_name;
    String cookie_a_value, cookie_b_value, cookie_c_value;
    /**
     * Notification id of the pack being processed, set inside the worker's lock and read by unzip;
     * unzip also uses it as the PendingIntent request code.
     */
    int num;
    Random generator;
    int min = 2;
    int max = 50000;
    String cannaan;

    ArrayList<String> filed, buffer;
    Vector<InputStream> streams;
    InputStream inputStream;
    SequenceInputStream sequenceInputStream;
    ArrayList<String> links, fila, tibo;
    /**
     * dir, zipFile and extractDir are reassigned by each worker and read by unzip, so they belong
     * to whichever pack currently holds the lock.
     */
    File file, folder, dex,dir,zipFile,extractDir;
    int per = 0;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent,int flags, int startId) {
        super.onStartCommand(intent,flags,startId);

        final String name = intent.getStringExtra("name");

        final String link = intent.getStringExtra("link");

        generator = new Random();

        // Random id from 0 to 499,999,999, so downloads started close together get separate
        // notifications; num + 1 is at most 500,000,000, which still fits in an int.
        final int num = generator.nextInt(500000000);

        Toast.makeText(getApplicationContext(), "Your download has started", Toast.LENGTH_LONG).show();

        mNotifyManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

        mBuilder.setContentTitle("Downloading " + name + " pack")
                .setContentText("Download in progress")
                .setColor(Color.parseColor("#2196F3"))
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker(getApplicationContext().getString(R.string.notification_ticker));

            notification = mBuilder.build();

            // Ties the ongoing notification to num; later notify calls with the same id replace it
            // in place.
            startForeground(num,notification);



        // Network and file work run off the main thread, which is the thread onStartCommand is
        // called on.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // One pack at a time: unzip() reads this pack's name, num and mBuilder from the fields.
                synchronized (DownloadService.this) {
                DownloadService.this.name = name;
                DownloadService.this.num = num;
                DownloadService.this.mBuilder = mBuilder;
                try {


                    String file_paths = Environment.getExternalStorageDirectory().getAbsolutePath()+"/wallpaperdump";



                     dir = new File(file_paths);

                    if (!dir.exists())
                    {
                        dir.mkdirs();
                    }




                    // The zip is named after the pack title, so if a file with that name already
                    // exists the download is skipped and that file is unpacked as it is.
                    zipFile = new File(dir, name + ".zip");

                    if (!zipFile.exists()) {
                        URL url = new URL(link);
                        URLConnection connection = url.openConnection();
                        // This connection is used only to read the content length; the bytes
                        // themselves come through a separate stream opened by url.openStream
                        // below.
                        connection.connect();



                        int lengthOfFile = connection.getContentLength();
                        long total = 0;
                        // download the file
                        try (InputStream input = new BufferedInputStream(url.openStream());


                        OutputStream output = new FileOutputStream(zipFile)) {

                        byte data[] = new byte[1024];
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            output.write(data, 0, count);

                            // Max and progress are in KiB. For a 5,242,880-byte file the max is
                            // 5120, and after 1,048,576 bytes the bar shows 1024. An unknown
                            // length of -1 gives a max of 0 through integer division.
                            mBuilder.setProgress(lengthOfFile/1024, (int) (total/1024), false);

                            // Reposts the notification after each chunk of up to 1024 bytes.
                            mNotifyManager.notify(num, mBuilder.build());

                        }

                        output.flush();

                        // closing streams
                        output.close();
                        input.close();
                        }


                    }

                } catch (Exception e) {
                    Log.e("Download Error: ", e.toString());
                    // Removes a partial file so the exists check above does not later treat it as
                    // a finished download.
                    zipFile.delete();
                }




                        // Reached whether or not the download succeeded. If no zip exists, unzip
                        // fails to open it, shows the failure and returns false.
                        String filer = Environment.getExternalStorageDirectory().getAbsolutePath()+"/wallpaperdump/"+name;

                     // The extraction folder sits beside the zip and is named after the pack
                     // title.
                     extractDir = new File(filer);


                    if (!extractDir.exists()) {
                        extractDir.mkdirs();
                    }

//Begin the unzipping

                    unzip(zipFile.getAbsolutePath(),extractDir.getAbsolutePath());
                }
            }




        });

            thread.start();


        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * Extracts each entry of the zip at zipfilepath under destinationdir and returns true on
     * success. On failure it posts a failure notice and returns false. It depends on name, num,
     * mBuilder and extractDir having been set by the worker thread first.
     */
    public boolean unzip(String zipfilepath, String destinationdir) {

       // setProgress(0, 0, false) removes the progress bar while entries are written.
       mBuilder.setContentTitle("Unzipping " + name + " pack")
               .setColor(Color.parseColor("#2196F3"))
               .setSmallIcon(android.R.drawable.stat_sys_download)
               .setProgress(0,0,false);
       mNotifyManager.notify(num, mBuilder.build());
        try (FileInputStream fileInputStream = new FileInputStream(zipfilepath);
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream))) {
            // The trailing separator keeps a sibling path such as .../Space2/x from passing the
            // prefix test for .../Space.
            String destinationPath = new File(destinationdir).getCanonicalPath() + File.separator;
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                System.out.println("Unzipping: " + nextEntry.getName());
                per++;
                File entryFile = new File(destinationdir, nextEntry.getName());
                // Skip entries that would be written outside the destination folder
                if (!entryFile.getCanonicalPath().startsWith(destinationPath)) {
                    continue;
                }
                if (nextEntry.isDirectory()) {
                    entryFile.mkdirs();
                    continue;
                }
                // Creates the parent folders for entries whose directories are not listed as
                // separate entries in the archive.
                entryFile.getParentFile().mkdirs();
                byte[] chunk = new byte[2048];
                FileOutputStream fileOutputStream = new FileOutputStream(destinationdir + "/" + nextEntry.getName());
                try (BufferedOutputStream entryOutputStream = new BufferedOutputStream(fileOutputStream, chunk.length)) {
                while (true) {
                    // Returns -1 at the end of the current entry, not at the end of the archive;
                    // getNextEntry then moves on to the next entry.
                    int read = zipInputStream.read(chunk, 0, chunk.length);
                    if (read == -1) {
                        break;
                    }
                    entryOutputStream.write(chunk, 0, read);
                }
                entryOutputStream.flush();
                entryOutputStream.close();
                }
            }

            zipInputStream.close();
            fileInputStream.close();

            // Broadcasts a media scan request for the URI of the extraction folder.
            Uri folderx = Uri.fromFile(extractDir);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, folderx);
            sendBroadcast(intent);

           Intent intenta = new Intent(Intent.ACTION_VIEW);
            intenta.setDataAndType(Uri.parse(extractDir.getAbsolutePath()), "resource/folder");

           // Request code num keeps this PendingIntent apart from those of other packs, whose num
           // differs.
           PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), num, intenta, 0);

          mBuilder.setContentText("Your wallpaper pack was successfully downloaded")
                   .setContentTitle("Download Complete")
                  .setContentIntent(contentIntent)
                  .setColor(Color.parseColor("#2196F3"))
                  .setAutoCancel(false)
                  .setSmallIcon(R.mipmap.ic_launcher);


           mNotifyManager.notify(num, mBuilder.build());


            // The zip is deleted only after a successful extraction; a failed extraction leaves it
            // in place for the exists check on the next run.
            zipFile.delete();

            mBuilder.setContentText("Your wallpaper pack was successfully downloaded")
                    .setContentTitle("Download Complete")
                    .setContentIntent(contentIntent)
                    .setColor(Color.parseColor("#2196F3"))
                    .setAutoCancel(false)
                    .setSmallIcon(R.mipmap.ic_launcher);


            // The foreground notification under num is removed when the service stops, so the same
            // completion notice is also posted under num + 1.
            mNotifyManager.notify(num + 1, mBuilder.build());



            // stopSelf() without a start id ends the whole service, which also takes it out of the
            // foreground.
            stopSelf();

            return true;

        } catch (Exception e) {
            Log.e("Unzip Error: ", e.toString());
            mBuilder.setContentTitle("Download Failed")
                    .setContentText("Your wallpaper pack could not be downloaded");
            // Posted under num + 1 like the completion notice, so it outlives the service.
            mNotifyManager.notify(num + 1, mBuilder.build());
            stopSelf();
        }
        return false;
    }
}
