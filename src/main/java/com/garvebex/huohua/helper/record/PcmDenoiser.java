/*
 * Runs Speex noise suppression at 44100 Hz over each ab*.pcm file in numbered order, writing
 * ad<i>.pcm beside it and reporting progress as stage 0. Speex is initialised once and closed in
 * finally, even when a file fails.
 */
package com.garvebex.huohua.helper.record;

import app.oss.download.ProgressCallback;
import app.oss.download.VideoMuxer;

import java.io.File;

class PcmDenoiser {

    static void denoiseFiles(File pcmWorkPath, final ProgressCallback pcmCallback) throws Exception{
        File[] pcms = pcmWorkPath.listFiles(file->{
            return file.getName().startsWith("ab") && file.getName().endsWith(".pcm");
        });
        if (null==pcms) throw new Exception("could not find pcm file");
        VideoMuxer.sortByNumberedName(pcms);
        long totalBytes = 0;
        for(int j=0; j<pcms.length; j++) totalBytes += pcms[j].length();
        Speex.init(44100);
        try {
        final long[] offset = {0};
        // Doubling the total maps denoising onto 0 to 50: with 1000 total bytes and offset 500,
        // progress is 500*100/2000 = 25, which leaves 50 to 100 for AacConverter.
        final long totalBytes2 = totalBytes * 2;
        for(int i=0; i<pcms.length; i++) {
            File inputPcm = pcms[i];
            // i is the position in the listFiles result after sorting by name length, then name, so
            // "ad<i>" follows the numeric order of the "ab" sources.
            File outputPcm = new File(inputPcm.getParent(), "ad"+i+".pcm");
            if (!outputPcm.exists()) outputPcm.createNewFile();
            Speex.denoise(44100, inputPcm.getPath(), outputPcm.getPath(), new NativeCallJava() {
                @Override
                public void callback(int percent) {
                    offset[0] += percent;
                    if (pcmCallback!=null) pcmCallback.onProgress(0, (int) ((offset[0]*100)/totalBytes2));
                }
            });
        }
        } finally {
            Speex.close();
        }
    }
}
