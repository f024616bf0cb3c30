/*
 * Turns each row of a native stock-balance query into a SaldoEstoqueGeral, acting as a Hibernate
 * result transformer. On the first row, configure maps column aliases to positions and keeps them.
 * transformTuple then reads each known column by position, converts numbers, and resolves id
 * columns into entities through the injected services. A column absent from the query keeps index
 * -1 and leaves its property unset, and a null in an id or numeric column is skipped the same way.
 * transformList hands the list back untouched.
 */
package com.fenrevio.basementorservice.dao.resulttransformer;

import com.fenrevio.basementor.model.impl.SaldoEstoqueGeral;
import com.fenrevio.basementorservice.service.impl.centroestoque.ServiceCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.Date;
import java.util.List;

import org.hibernate.transform.ResultTransformer;

public class SaldoResultTransformer implements ResultTransformer {

    private static final long serialVersionUID = 7336519635994049484L;

    /**
     * Services are fetched from the application context when the transformer is constructed, so an
     * instance can only be created once that context is available.
     */
    private final ServiceProdutoImpl serviceProduto = ConfApplicationContext.getBean(ServiceProdutoImpl.class);
    private final ServiceEmpresaImpl serviceEmpresa = ConfApplicationContext.getBean(ServiceEmpresaImpl.class);
    private final ServiceGradeCorImpl serviceGradeCor = ConfApplicationContext.getBean(ServiceGradeCorImpl.class);
    private final ServiceLoteFabricacaoImpl serviceLoteFabricacao = ConfApplicationContext.getBean(ServiceLoteFabricacaoImpl.class);
    private final ServiceCentroEstoqueImpl serviceCentroEstoque = ConfApplicationContext.getBean(ServiceCentroEstoqueImpl.class);

    //EMPRESA
    private final String idEmp = "ID_EMPRESA";
    /**
     * Each *Ind field holds the column position of its alias, or -1 when the query does not return
     * that column.
     */
    private int idEmpInd = -1;

    //LOTE FABRICACAO
    private final String idLoteFab = "ID_LOTE_FABRICACAO";
    private int idLoteFabInd = -1;

    //GRADE DE COR
    private final String idGradeCor = "ID_GRADE_COR";
    private int idGradeCorInd = -1;

    //QUANTIDADE ENTRADA DIA
    private final String qtdEntDia = "QTD_ENTRADA_DIA";
    private int qtdEntDiaInd = -1;

    //QUANTIDADE SAIDA DIA
    private final String qtdSaida = "QTD_SAIDA_DIA";
    private int qtdSaidaInd = -1;

    //SALDO QUANTIDADE CALCULADO
    private final String saldoQtd = "SALDO_QTD";
    private int saldoQtdInd = -1;

    //SALDO VALOR CALCULADO
    private final String saldoValor = "SALDO_VALOR";
    private int saldoValorInd = -1;

    //valor médio
    private final String vlrPrecoMedio = "VALOR_PRECO_MEDIO";
    private int vlrPrecoMedioInd = -1;

    //data saldo
    private final String dtSaldo = "DATA_SALDO";
    private int dtSaldoInd = -1;

    /**
     * Set by the first configure call. From then on, the positions found for the first row are
     * reused for every later row of this instance, so one instance fits only queries with the same
     * column order.
     */
    private boolean isConfigured = false;

    //centro_estoque
    private final String idCentroEstoque = "ID_CENTRO_ESTOQUE";
    private final String idCentroEstoque_2 = "ID_C_ESTOQUE";
    private int idCentroEstoqueInd = -1;

    //Produto
    private final String idProduto = "ID_PRODUTO";
    private int idProdutoInd = -1;

    /**
     * Matches aliases case-insensitively and ignores unknown ones. For example, aliases
     * ["id_produto", "SALDO_QTD"] give idProdutoInd 0 and saldoQtdInd 1, while every other index
     * stays -1.
     */
    private void configure(String[] aliases) {
        if (isConfigured) {
            return;
        }
        for (int i = 0; i < aliases.length; i++) {
            String alias = aliases[i];
            if (alias.equalsIgnoreCase(idEmp)) {
                idEmpInd = i;
            } else if (alias.equalsIgnoreCase(idLoteFab)) {
                idLoteFabInd = i;
            } else if (alias.equalsIgnoreCase(idGradeCor)) {
                idGradeCorInd = i;
            } else if (alias.equalsIgnoreCase(qtdEntDia)) {
                qtdEntDiaInd = i;
            } else if (alias.equalsIgnoreCase(qtdSaida)) {
                qtdSaidaInd = i;
            } else if (alias.equalsIgnoreCase(saldoValor)) {
                saldoValorInd = i;
            } else if (alias.equalsIgnoreCase(vlrPrecoMedio)) {
                vlrPrecoMedioInd = i;
            } else if (alias.equalsIgnoreCase(dtSaldo)) {
                dtSaldoInd = i;
            } else if (alias.equalsIgnoreCase(saldoQtd)) {
                saldoQtdInd = i;
            } else if (alias.equalsIgnoreCase(idCentroEstoque)) {
                // ID_CENTRO_ESTOQUE and ID_C_ESTOQUE fill the same index, so if a query returns
                // both, the later column wins.
                idCentroEstoqueInd = i;
            } else if (alias.equalsIgnoreCase(idCentroEstoque_2)) {
                idCentroEstoqueInd = i;
            } else if (alias.equalsIgnoreCase(idProduto)) {
                idProdutoInd = i;
            }
        }
        isConfigured = true;
    }

    @Override
    public Object transformTuple(Object[] os, String[] strings) {
        SaldoEstoqueGeral saldo = new SaldoEstoqueGeral();
        configure(strings);

        // The date is cast without a null check. A null value simply leaves the date null, but a
        // value that is not a Date fails with ClassCastException.
        if (dtSaldoInd >= 0) {
            saldo.setDataSaldo((Date) os[dtSaldoInd]);
        }

        // Id columns are read through Number, so Integer, Long or BigDecimal results from the
        // driver all work. The id is passed to the service's get and the returned entity is
        // stored.
        if (idEmpInd >= 0 && os[idEmpInd] != null) {
            saldo.setEmpresa(serviceEmpresa.get(((Number) os[idEmpInd]).longValue()));
        }
        if (idGradeCorInd >= 0 && os[idGradeCorInd] != null) {
            saldo.setGradeCor(serviceGradeCor.get(((Number) os[idGradeCorInd]).longValue()));
        }
        if (idLoteFabInd >= 0 && os[idLoteFabInd] != null) {
            saldo.setLoteFabricacao(serviceLoteFabricacao.get(((Number) os[idLoteFabInd]).longValue()));
        }

        // Quantities and values go through doubleValue, so a decimal column loses any precision
        // beyond what a double holds.
        if (saldoQtdInd >= 0 && os[saldoQtdInd] != null) {
            saldo.setQuantidade(((Number) os[saldoQtdInd]).doubleValue());
        }

        if (qtdEntDiaInd >= 0 && os[qtdEntDiaInd] != null) {
            saldo.setQuantidadeEntrada(((Number) os[qtdEntDiaInd]).doubleValue());
        }

        if (qtdSaidaInd >= 0 && os[qtdSaidaInd] != null) {
            saldo.setQuantidadeSaida(((Number) os[qtdSaidaInd]).doubleValue());
        }
        if (saldoValorInd >= 0 && os[saldoValorInd] != null) {
            saldo.setValor(((Number) os[saldoValorInd]).doubleValue());
        }

        if (vlrPrecoMedioInd >= 0 && os[vlrPrecoMedioInd] != null) {
            saldo.setValorMedio(((Number) os[vlrPrecoMedioInd]).doubleValue());
        }
        if (idCentroEstoqueInd >= 0 && os[idCentroEstoqueInd] != null) {
            saldo.setCentroEstoque(serviceCentroEstoque.get(((Number) os[idCentroEstoqueInd]).longValue()));
        }
        if (idProdutoInd >= 0 && os[idProdutoInd] != null) {
            saldo.setProduto(serviceProduto.get(((Number) os[idProdutoInd]).longValue()));
        }
        return saldo;
    }

    /**
     * Rows need no post-processing, so the list of transformTuple results is returned as is.
     */
    @Override
    public List transformList(List list) {
        return list;
    }

}
