/*
 * Encodes each denoised ad*.pcm file in the work directory, in numbered order, into aa<i>.aac with
 * PcmToAacConverter. It reports progress as stage 1 on a scale that starts at 50.
 */
package com.garvebex.huohua.helper.record;

import app.oss.download.ProgressCallback;
import app.oss.download.VideoMuxer;

import java.io.File;

class AacConverter {

    static void encodeAac(File pcmWorkPath, final ProgressCallback callback) throws Exception{
        File[] pcms = pcmWorkPath.listFiles(file->{
            return file.getName().startsWith("ad") && file.getName().endsWith(".pcm");
        });
        if (null==pcms) throw new Exception("could not find denosie pcm file");
        VideoMuxer.sortByNumberedName(pcms);
        long totalBytes = 0;
        for(int j=0; j<pcms.length; j++) totalBytes += pcms[j].length();
        final long[] offset = {0};
        for(int i=0; i<pcms.length; i++) {
            File pcm = pcms[i];
            File aac = new File(pcmWorkPath, "aa"+i+".aac");
            final long totalBytes2 = totalBytes;
            PcmToAacConverter converter = new PcmToAacConverter(pcm.getPath(), percent->{
                offset[0] += percent;
                // Converter values add up in offset and are measured against the total PCM bytes:
                // with totalBytes 1000 and offset 500 this reports (1500*100)/1000/2 = 75.
                callback.onProgress(1,  (int)(((offset[0]+totalBytes2)*100)/totalBytes2/2));
            });
            converter.convert(aac.getPath());
        }
    }
}
