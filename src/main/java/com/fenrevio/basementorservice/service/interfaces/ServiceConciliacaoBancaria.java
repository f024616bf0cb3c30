/*
 * Service contract for ConciliacaoBancaria entities. It adds one operation that turns a file into
 * a list of per-day ConciliacaoBancariaDia results, plus dedicated save and delete methods
 * alongside the generic ones.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.remessacobranca.EnumConstCnabCodificacaoArquivo;
import com.fenrevio.basementor.model.vo.ConciliacaoBancaria;
import com.fenrevio.basementor.model.vo.ConciliacaoBancariaDia;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.ofxexception.ExceptionArquivoOFX;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceConciliacaoBancaria extends ServiceGenericEntity<ConciliacaoBancaria, Long> {

    /**
     * Takes the file, a dataInicial to dataFinal range, a ContaValores, two
     * EnumConstantsMentorSimNao flags and an EnumConstCnabCodificacaoArquivo. It declares
     * ExceptionIO and ExceptionArquivoOFX, which callers must handle.
     */
    List<ConciliacaoBancariaDia> conciliarExtrato(File extratoBancarioArquivo, EnumConstantsMentorSimNao enumSimNaoDivergencias,
                                                  Date dataInicial, Date dataFinal, ContaValores contaValores, EnumConstantsMentorSimNao naoConsiderarLancConc, EnumConstCnabCodificacaoArquivo enumConstCnabCodificacaoArq) throws ExceptionIO, ExceptionArquivoOFX;

    /**
     * Returns a ConciliacaoBancaria instead of void, so callers receive the saved object back.
     */
    ConciliacaoBancaria salvarConciliacaoBancaria(ConciliacaoBancaria conciliacaoBancaria);

    /**
     * Takes the whole ConciliacaoBancaria rather than an id and returns nothing.
     */
    void excluirConciliacaoBancaria(ConciliacaoBancaria conciliacaoBancaria);
}
