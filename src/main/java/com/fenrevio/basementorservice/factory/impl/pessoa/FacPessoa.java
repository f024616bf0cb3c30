/*
 * Pessoa factory that inherits reflective creation and leaves afterNew empty.
 */
package com.fenrevio.basementorservice.factory.impl.pessoa;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.factory.FactoryDefault;

public class FacPessoa extends FactoryDefault<Pessoa> {

    @Override
    public void afterNew(Pessoa entity) {

    }

}
