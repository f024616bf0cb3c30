/*
 * Declares the service for ErroAverbacaoCte entities keyed by Long. The same error records are
 * looked up and cleared for three document kinds: Cte, NotaFiscalPropria and
 * ManifestoCteEletronico.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.ErroAverbacaoCte;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceErroAverbacaoCte extends ServiceGenericEntity<ErroAverbacaoCte, Long> {

    /**
     * Each lookup pairs a document with a Short code and returns one ErroAverbacaoCte.
     */
    ErroAverbacaoCte getErroAverbacaoPorCte(Cte cte, Short code);

    ErroAverbacaoCte getErroAverbacaoPorNfe(NotaFiscalPropria notaFiscalPropria, Short code);

    ErroAverbacaoCte getErroAverbacaoPorMdfe(ManifestoCteEletronico manifesto, Short code);

    /**
     * The three deleteErros overloads are chosen by the static type of the argument, so passing a
     * null literal needs a cast to compile.
     */
    void deleteErros(Cte cte);

    void deleteErros(NotaFiscalPropria notaFiscalPropria);

    void deleteErros(ManifestoCteEletronico manifesto);
}
