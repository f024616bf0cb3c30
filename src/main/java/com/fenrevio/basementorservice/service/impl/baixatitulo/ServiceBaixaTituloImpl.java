/*
 * Reads title write-offs for other services. It lists the write-offs of one title, builds
 * receipt-center summaries from a filter, and selects the write-offs in a date range for one
 * company and payable/receivable type. Each method passes its arguments straight to the DAO and
 * adds no logic of its own.
 */
package com.fenrevio.basementorservice.service.impl.baixatitulo;

import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoBaixaTituloImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.centralrecebimento.DTOFiltroCentralRecebimento;
import com.fenrevio.touchvomodel.vo.centralrecebimento.DTORecebimentoBaixa;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBaixaTituloImpl extends ServiceGenericEntityImpl<BaixaTitulo, Long, DaoBaixaTituloImpl> {

    @Autowired
    public ServiceBaixaTituloImpl(DaoBaixaTituloImpl dao) {
        super(dao);
    }

    /**
     * Fetches the write-offs recorded for the title with this id, by way of the generic DAO
     * accessor.
     */
    public List<BaixaTitulo> findBaixaTituloByTitulo(Long idTitulo) {
        return getGenericDao().findBaixaTituloByTitulo(idTitulo);
    }

    /**
     * The infoEmAtraso flag is passed through to the DAO unchanged, which decides how the
     * summaries change with it.
     */
    public List<DTORecebimentoBaixa> getInfoTitulosBaixas(DTOFiltroCentralRecebimento filter, boolean infoEmAtraso) {
        return getDao().getInfoTitulosBaixas(filter, infoEmAtraso);
    }

    /**
     * All four arguments go to the DAO query as given. The range is dataInicial to dataFinal for
     * the given company, and pagRec selects payable or receivable titles.
     */
    public List<BaixaTitulo> getBaixasGeracaoNFAjusteRefTrib(Date dataInicial, Date dataFinal, Empresa empresa, EnumConstTituloPagRec pagRec) {
        return getDao().getBaixasGeracaoNFAjusteRefTrib(dataInicial, dataFinal, empresa, pagRec);
    }

}
