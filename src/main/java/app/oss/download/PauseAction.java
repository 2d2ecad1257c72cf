/*
 * Callback run when a download is paused: it sets the book's status to 4, saves it and logs the
 * book id, without posting an event or showing a toast.
 */
package app.oss.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.Ebook;

final class PauseAction extends Lambda implements Function0 {
    
    final Ebook ebook;
    
    public final void perform() {
        // 4 matches what EbookOssManager.pauseEbook and pauseDownloadingEbooks write.
        this.ebook.setOssStatus(4);
        AppDataBase.Companion.getInstance().ebookDao().updateEbook(this.ebook);
        Logger.log("com.garvebex.huohua.oss", "EbookOSSManager download  pause " + this.ebook.getBookId());
    }
    
    PauseAction(final Ebook ebook) {
        super(0);
        this.ebook = ebook;
    }
    
    @Override
    public Object invoke() {
        this.perform();
        return Unit.INSTANCE;
    }
}
