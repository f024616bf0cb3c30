/*
 * Runs period queries over MovimentoBancario records, filtered by a ContaValores or by a
 * GrupoEmpresa, with one paged variant. It also offers deleteIntegracaoVincMovimentoBanc, which
 * takes a MovimentoBancario and returns nothing.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceMovimentoBancario extends ServiceGenericEntity<MovimentoBancario, Long> {

    List<MovimentoBancario> findPorDataAndContaValor(Date pInicial, Date pFinal, ContaValores pContaVlr);

    List<MovimentoBancario> findMovimentoPorPeriodo(Date pInicial, Date pFinal, GrupoEmpresa grupoEmpresa);

    /**
     * Takes the same filters as findMovimentoPorPeriodo, plus pagina and tamanho as boxed Integer,
     * so either may be passed as null.
     */
    List<MovimentoBancario> findMovimentoPeriodoPaginado(Date pInicial, Date pFinal, GrupoEmpresa grupoEmpresa, Integer pagina, Integer tamanho);

    void deleteIntegracaoVincMovimentoBanc(MovimentoBancario movimentoBancario);
}
