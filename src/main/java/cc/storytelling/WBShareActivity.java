package cc.storytelling;

import com.umeng.socialize.media.l;

/**
 * Empty subclass; all behaviour comes from the superclass l.
 */
public class WBShareActivity extends l {

}
