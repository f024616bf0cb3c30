/*
 * Resolves SituacaoDocumento records through the DAO, either directly from an
 * EnumConstSituacaoDocumento value or from an NF-e status code. getByCodigo tests the code against
 * status groups in a fixed order, and each branch ends in the enum-based get with a single
 * constant.
 */
package com.fenrevio.basementorservice.service.impl.situacaodocumento;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementorservice.dao.impl.DaoSituacaoDocumentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSituacaoDocumentoImpl extends ServiceGenericEntityImpl<SituacaoDocumento, Long, DaoSituacaoDocumentoImpl> {

    @Autowired
    public ServiceSituacaoDocumentoImpl(DaoSituacaoDocumentoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Simply delegates to the base. The declared type DaoSituacaoDocumentoImpl gives get below
     * access to the DAO's lookup by EnumConstSituacaoDocumento.
     */
    @Override
    public DaoSituacaoDocumentoImpl getGenericDao() {
        return super.getGenericDao();
    }

    /**
     * Every lookup in getByCodigo funnels through here, so a change to how an enum value maps to a
     * record affects both entry points.
     */
    public SituacaoDocumento get(EnumConstSituacaoDocumento tipo) {
        return getGenericDao().get(tipo);
    }

    // Maps an NF-e status code to the document situation; unknown codes fall back to REGULAR
    public SituacaoDocumento getByCodigo(Integer status) {
        // Order matters: a code that belongs to more than one group resolves at the first check it
        // matches, so the authorized-or-contingency test wins over the later ones.
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(status)) {
            return get(EnumConstSituacaoDocumento.REGULAR);
        }
        if (EnumConstNFeStatus.isStatusDenegada(status)) {
            return get(EnumConstSituacaoDocumento.DENEGADO);
        }
        if (EnumConstNFeStatus.isStatusCancelada(status)) {
            return get(EnumConstSituacaoDocumento.CANCELADO);
        }
        // Inutilizada codes share the CANCELADO record with cancelled ones, so two separate NF-e
        // status groups yield the same SituacaoDocumento.
        if (EnumConstNFeStatus.isStatusInutilizada(status)) {
            return get(EnumConstSituacaoDocumento.CANCELADO);
        }
        return get(EnumConstSituacaoDocumento.REGULAR);
    }

}
