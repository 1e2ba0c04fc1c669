// Stand-in for AwesomeDialog's click callback (see AwesomeDialogBuilder).
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {

    void exec();
}
