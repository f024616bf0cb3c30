/*
 * Spring service that looks up an AliquotaPadraoImposto from a reference rate, a place and an
 * issue date. The two getAliquota overloads differ only in the place, a Cidade or a
 * UnidadeFederativa, and each passes its arguments unchanged to the matching DAO overload.
 */
package com.fenrevio.basementorservice.service.impl.aliquotapadraoimposto;

import com.fenrevio.basementor.model.vo.AliquotaPadraoImposto;
import com.fenrevio.basementor.model.vo.AliquotaReferenciaImposto;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.impl.DaoAliquotaPadraoImpostoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAliquotaPadraoImpostoImpl extends ServiceGenericEntityImpl<AliquotaPadraoImposto, Long, DaoAliquotaPadraoImpostoImpl> {

    @Autowired
    public ServiceAliquotaPadraoImpostoImpl(DaoAliquotaPadraoImpostoImpl dao) {
        super(dao);
    }

    /**
     * Java picks the overload from the static type of the second argument, so passing a literal
     * null there is ambiguous and needs a cast to Cidade or UnidadeFederativa.
     */
    public AliquotaPadraoImposto getAliquota(AliquotaReferenciaImposto aliquotaReferencia, Cidade cidade, Date dataEmissao) {
        return getDao().getAliquota(aliquotaReferencia, cidade, dataEmissao);
    }

    public AliquotaPadraoImposto getAliquota(AliquotaReferenciaImposto aliquotaReferencia, UnidadeFederativa uf, Date dataEmissao) {
        return getDao().getAliquota(aliquotaReferencia, uf, dataEmissao);
    }
}
