/*
 * Reads and deletes stored averbação errors for three kinds of fiscal document: CT-e, MDF-e and
 * the company's own NF-e. Each method passes its document and averbação type straight to
 * DaoErroAverbacaoCteImpl and adds no checks of its own. The lookups return ErroAverbacaoCte in
 * every case, whatever the document type. deleteErros is overloaded, and Java picks the version
 * from the declared type of the argument.
 */
package com.fenrevio.basementorservice.service.impl.erroaverbacaocte;

import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.ErroAverbacaoCte;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorservice.dao.impl.DaoErroAverbacaoCteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceErroAverbacaoCte;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceErroAverbacaoCteImpl extends ServiceGenericEntityImpl<ErroAverbacaoCte, Long, DaoErroAverbacaoCteImpl> implements ServiceErroAverbacaoCte {

    @Autowired
    public ServiceErroAverbacaoCteImpl(DaoErroAverbacaoCteImpl genericDao) {
        // The DAO is given to the generic base class. Every method here reaches it through
        // getGenericDao rather than a field of its own.
        super(genericDao);
    }

    /**
     * Busca o erro da averbação associado ao Cte.
     */
    @Override
    public ErroAverbacaoCte getErroAverbacaoPorCte(Cte cte, Short tipoAverbacao) {
        // tipoAverbacao is passed on unchanged, so one document can have a separate error for each
        // averbação type.
        return this.getGenericDao().getErroAverbacaoPorCte(cte, tipoAverbacao);
    }

    /**
     * Busca o erro da averbação associado ao Mdfe.
     */
    @Override
    public ErroAverbacaoCte getErroAverbacaoPorMdfe(ManifestoCteEletronico manifestoCteEletronico, Short tipoAverbacao) {
        return this.getGenericDao().getErroAverbacaoPorMdfe(manifestoCteEletronico, tipoAverbacao);
    }

    /**
     * Busca o erro da averbação associado a Nfe.
     */
    @Override
    public ErroAverbacaoCte getErroAverbacaoPorNfe(NotaFiscalPropria notaFiscalPropria, Short tipoAverbacao) {
        return this.getGenericDao().getErroAverbacaoPorNfe(notaFiscalPropria, tipoAverbacao);
    }

    /**
     * Exclui erros de Averbação do Cte.
     */
    @Override
    public void deleteErros(Cte cte) {
        // Only the Cte is passed here, with no averbação type.
        this.getGenericDao().deleteErros(cte);
    }

    /**
     * Exclui erros do averbação do Mdfe.
     */
    @Override
    public void deleteErros(ManifestoCteEletronico manifestoCteEletronico) {
        this.getGenericDao().deleteErros(manifestoCteEletronico);
    }

    /**
     * Exclui erros da averbação da nota.
     */
    @Override
    public void deleteErros(NotaFiscalPropria notaFiscalPropria) {
        this.getGenericDao().deleteErros(notaFiscalPropria);
    }
}
