/*
 * Saves ConfiGerarLoteAutoProd records. Before each save, every detail row is pointed back at the
 * parent object being saved, so the child side of the relation is set when the record is
 * persisted.
 */
package com.fenrevio.basementorservice.service.impl.configerarloteautoprod;

import com.fenrevio.basementor.model.vo.ConfiGerarLoteAutoProd;
import com.fenrevio.basementor.model.vo.ConfiGerarLoteAutoProdDet;
import com.fenrevio.basementorservice.dao.impl.DaoConfiGerarLoteAutoProdImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceConfiGerarLoteAutoProdImpl extends ServiceGenericEntityImpl<ConfiGerarLoteAutoProd, Long, DaoConfiGerarLoteAutoProdImpl> {

    public ServiceConfiGerarLoteAutoProdImpl(DaoConfiGerarLoteAutoProdImpl genericDao) {
        super(genericDao);
    }

    @Override
    public ConfiGerarLoteAutoProd beforeSave(ConfiGerarLoteAutoProd vo) {
        // The loop runs only when the inherited isWithData check passes on the detail list. The
        // base beforeSave runs afterwards either way, and its result is returned.
        if (isWithData(vo.getDetalhesGerLote())) {
            for (ConfiGerarLoteAutoProdDet detalhe : vo.getDetalhesGerLote()) {
                detalhe.setConfiGerarLoteAutoProd(vo);
            }
        }

        return super.beforeSave(vo);
    }

}
