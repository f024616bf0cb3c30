/*
 * Exposes a Spring service that runs the product-engineering cost calculation by passing every
 * argument to a new UtilEngenhariaProdutos and returning the list its processData produces. The
 * service keeps no fields of its own, so each call works through its own helper object.
 */
package com.fenrevio.basementorservice.service.impl.buildcustoprodlinhaprod;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.custopcplinhaprod.EnumConstCustoPcpTpAnaCusto;
import com.fenrevio.basementor.constants.enums.custopcplinhaprod.EnumConstCustoPcpTpCapProdutiva;
import com.fenrevio.basementor.constants.enums.custopcplinhaprod.EnumConstTipoPesq;
import com.fenrevio.basementor.model.impl.VOEngenhariaProdutos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorexceptions.exceptions.impl.engenhariaprodutos.ExceptionEngProdutos;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceBuildCustoProdLinhaProd;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceBuildCustoProdLinhaProdImpl extends ServiceGenericImpl implements ServiceBuildCustoProdLinhaProd {

    /**
     * The caller's cache list and Empresa go into the helper as they are. Every other argument is
     * forwarded too, and none is checked or defaulted here.
     */
    @Override
    public List<VOEngenhariaProdutos> calcularEngenhariaProdutos(
            Date dataConsulta, Date dataInicial, Date dataFinal, Double qtdeReferencia, Integer nivelMax,
            EnumConstCustoPcpTpAnaCusto tipoAnaliseCustoIndireto, Long idAnaliseCusto, EnumConstTipoPesq tipoRel,
            Long idInicial, Long idFinal, Long idMoedaPadrao, EnumConstantsMentorSimNao carregarSaldosEstCache,
            EnumConstantsMentorSimNao carregarTabPrecos, EnumConstantsMentorSimNao validarExisteRoteiro,
            EnumConstCustoPcpTpCapProdutiva carregarCapacidadeRoteiroApont, List<VOEngenhariaProdutos> cache,
            Empresa empresa, double percEficiencia, EnumConstantsMentorSimNao filtraEspecie, Long idInicialEspecie,
            Long idFinalEspecie, EnumConstantsMentorSimNao filtraSubEspecie, Long idInicialSubEspecie,
            Long idFinalSubEspecie, EnumConstantsMentorSimNao somenteFormAtivas
    ) throws ExceptionEngProdutos {
        // The constructor takes its arguments by position in a different order from this method's
        // signature. Here empresa comes before cache, and percEficiencia follows cache, so any new
        // parameter must be placed to match the constructor's list.
        UtilEngenhariaProdutos util = new UtilEngenhariaProdutos(
                dataConsulta, dataInicial, dataFinal, qtdeReferencia, nivelMax,
                tipoAnaliseCustoIndireto, idAnaliseCusto, tipoRel,
                idInicial, idFinal, idMoedaPadrao, carregarSaldosEstCache,
                carregarTabPrecos, validarExisteRoteiro, carregarCapacidadeRoteiroApont, empresa,
                cache, percEficiencia,
                filtraEspecie, idInicialEspecie, idFinalEspecie, filtraSubEspecie, idInicialSubEspecie, idFinalSubEspecie, somenteFormAtivas);

        // Nothing is caught here, so any failure in construction or processing reaches the caller
        // as is.
        return util.processData();
    }

}
