/*
 * Callback run when a download is cancelled: it sets the book's status to 5, posts a pause-state
 * DownloadEvent, saves the book and logs its id. EbookOssManager.doDownload registers one per
 * download through DownloadCallbacks.onCancel.
 */
package app.oss.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.Ebook;

import org.greenrobot.eventbus.EventBus;

final  class CancelAction extends  Lambda implements Function0{
    
    final Ebook ebook;
    
    public final void perform() {
        this.ebook.setOssStatus(5);
        String bookId = ebook.getBookId();
        if (bookId == null) bookId = ""; //字符串空
        
        // The event reuses the pause state, so listeners see a cancelled book the same way as a
        // paused one.
        EventBus.getDefault().post(new DownloadEvent(bookId, DownloadConstants.DownloadState.pause));
        AppDataBase.Companion.getInstance().ebookDao().updateEbook(this.ebook);
        Logger.log("com.garvebex.huohua.oss", "EbookOSSManager download  cancel " + this.ebook.getBookId());
    }
    
    CancelAction(final Ebook ebook) {
        super(0);
        this.ebook = ebook;
    }
    
    @Override
    public Object invoke() {
        this.perform();
        return Unit.INSTANCE;
    }
}
