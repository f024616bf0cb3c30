/*
 * Declares a single entry point that computes product engineering data, taking a wide set of
 * filters and options and returning a list of VOEngenhariaProdutos. The parameters fall into date
 * bounds, numeric increments and level, product, line, cell and group ranges given as Long ids,
 * choice enums, and Yes/No flags of type EnumConstantsMentorSimNao. A base list, lstEngProdBase,
 * is passed in beside the Empresa. Failures surface as ExceptionEngProdutos.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.custopcplinhaprod.EnumConstCustoPcpTpAnaCusto;
import com.fenrevio.basementor.constants.enums.custopcplinhaprod.EnumConstCustoPcpTpCapProdutiva;
import com.fenrevio.basementor.constants.enums.custopcplinhaprod.EnumConstTipoPesq;
import com.fenrevio.basementor.model.impl.VOEngenhariaProdutos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorexceptions.exceptions.impl.engenhariaprodutos.ExceptionEngProdutos;

import java.util.Date;
import java.util.List;

public interface ServiceBuildCustoProdLinhaProd {

    /**
     * acrescimoProducao is a boxed Double that may be null, while acrescimoTempo is a primitive
     * double and cannot be; callers must keep this long positional order exact, since many
     * neighbouring arguments share a type.
     */
    List<VOEngenhariaProdutos> calcularEngenhariaProdutos(
            Date initDate, Date finalDate, Date dataCalculo, Double acrescimoProducao, Integer nrNivel,
            EnumConstCustoPcpTpAnaCusto tipoAnalCusto, Long linhaProd, EnumConstTipoPesq tipoPesquisaLinProd,
            Long initProd, Long finalProd, Long celula, EnumConstantsMentorSimNao considerarEstoque,
            EnumConstantsMentorSimNao imprimirMaoDeObra, EnumConstantsMentorSimNao imprimirDepreciacao,
            EnumConstCustoPcpTpCapProdutiva tipoCapProd, List<VOEngenhariaProdutos> lstEngProdBase, Empresa empresa,
            double acrescimoTempo, EnumConstantsMentorSimNao imprimirCustoIndireto, Long idRecursoProd,
            Long idCustoIndireto, EnumConstantsMentorSimNao agruparProdutos, Long grupoProdInicial, Long subGrupoInicial,
            EnumConstantsMentorSimNao mostrarSoProdutosUltimoNivel) throws ExceptionEngProdutos;

}
