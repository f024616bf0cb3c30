/*
 * Persists the per-note release record through the generic entity service and reads it back as a
 * DTO. Before each save it sets the back-references from the note and from each of the four
 * conferences to the record. This lets callers detach a conference by nulling it and saving.
 * Reading falls back to an unsaved record linked to the note when the note has none.
 */
package com.fenrevio.basementorservice.service.impl.liberacaonfterceiros;

import com.fenrevio.basementor.model.vo.LiberacaoNFTerceiros;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoLiberacaoNFTerceirosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.touchvomodel.vo.liberacaonfterceiros.web.DTOLiberacaoNFTerceiros;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLiberacaoNFTerceirosImpl extends ServiceGenericEntityImpl<LiberacaoNFTerceiros, Long, DaoLiberacaoNFTerceirosImpl> {

    @Autowired
    ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros;

    @Autowired
    public ServiceLiberacaoNFTerceirosImpl(DaoLiberacaoNFTerceirosImpl dao) {
        super(dao);
    }

    /**
     * Requires a release linked to a note, since the note is dereferenced without a check.
     * Conferences that are null are skipped, so a detached conference keeps no link from this
     * side.
     */
    @Override
    public LiberacaoNFTerceiros beforeSave(LiberacaoNFTerceiros vo) {
        vo.getNotaTerceiros().setLiberacaoNFTerceiros(vo);
        if (vo.getLiberacaoFiscal() != null) {
            vo.getLiberacaoFiscal().setLiberacaoNota(vo);
        }
        if (vo.getLiberacaoEstoque() != null) {
            vo.getLiberacaoEstoque().setLiberacaoNota(vo);
        }
        if (vo.getLiberacaoQualidade() != null) {
            vo.getLiberacaoQualidade().setLiberacaoNota(vo);
        }
        if (vo.getLiberacaoFinanceira() != null) {
            vo.getLiberacaoFinanceira().setLiberacaoNota(vo);
        }
        return vo;
    }

    /**
     * The note is fetched by getOrThrow, which declares ExceptionObjNotFound. A note with no
     * release yet yields the DTO of a fresh, unsaved release that holds only the note, so callers
     * always get a DTO.
     */
    public DTOLiberacaoNFTerceiros getLiberacaoNFTerceiros(final Long idNotaFiscalTerceiro) throws ExceptionObjNotFound {
        NotaFiscalTerceiros notaFiscalTerceiros = serviceNotaFiscalTerceiros.getOrThrow(idNotaFiscalTerceiro);
        LiberacaoNFTerceiros liberacaoNFTerceiros = new LiberacaoNFTerceiros();
        liberacaoNFTerceiros.setNotaTerceiros(notaFiscalTerceiros);

        if (isNotNull(notaFiscalTerceiros)
                && isNotNull(notaFiscalTerceiros.getLiberacaoNFTerceiros())) {
            liberacaoNFTerceiros = notaFiscalTerceiros.getLiberacaoNFTerceiros();
        }
        return buildToDTOGeneric(liberacaoNFTerceiros, DTOLiberacaoNFTerceiros.class);
    }
}
