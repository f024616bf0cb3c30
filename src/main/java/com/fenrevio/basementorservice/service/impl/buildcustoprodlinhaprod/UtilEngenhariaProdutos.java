/*
 * Builds a multi-level bill-of-materials cost report. It loads top-level formulations by the
 * chosen search type and expands each into a tree of components. It then walks that tree several
 * times to compute scaled quantities, average prices, last purchase costs and production routing
 * times, and finally rolls costs up from leaves to roots. Every pass changes the same
 * VOEngenhariaProdutos objects in place and reads settings fixed in the constructor, so each pass
 * depends on fields set by the earlier ones. processData is the only public method.
 */
package com.fenrevio.basementorservice.service.impl.buildcustoprodlinhaprod;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.custopcplinhaprod.EnumConstCustoPcpTipoMaterial;
import com.fenrevio.basementor.constants.enums.custopcplinhaprod.EnumConstCustoPcpTpAnaCusto;
import com.fenrevio.basementor.constants.enums.custopcplinhaprod.EnumConstCustoPcpTpCapProdutiva;
import com.fenrevio.basementor.constants.enums.custopcplinhaprod.EnumConstTipoPesq;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.CustoProdutoUltimaNF;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.impl.VOEngenhariaProdutos;
import com.fenrevio.basementor.model.impl.VOEngenhariaProdutos.VOEngenhariaProdutosRoteiro;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorexceptions.exceptions.impl.engenhariaprodutos.EnumEngProdutos;
import com.fenrevio.basementorexceptions.exceptions.impl.engenhariaprodutos.ExceptionEngProdutos;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.service.impl.analisecustoprod.ServiceAnaliseCustoProdImpl;
import com.fenrevio.basementorservice.service.impl.celulaprodutiva.ServiceCelulaProdutivaImpl;
import com.fenrevio.basementorservice.service.impl.eventoosproducaolinhaprod.ServiceEventoOsProducaoLinhaProdImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCotacaoMoeda;
import com.fenrevio.basementorservice.service.interfaces.ServiceGradeFormulaProduto;
import com.fenrevio.basementorservice.service.interfaces.ServiceNotaFiscalTerceiros;
import com.fenrevio.basementorservice.service.interfaces.ServiceRoteiroProducao;
import com.fenrevio.basementorservice.service.interfaces.ServiceSaldoEstoque;
import com.fenrevio.basementorservice.service.interfaces.ServiceTabelaPrecoBaseProduto;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class UtilEngenhariaProdutos {

    /**
     * Each service is taken from the Spring application context while the object is being built,
     * so an instance can only be created once that context is available.
     */
    private final ServiceRoteiroProducao serviceRoteiroProduto = ConfApplicationContext.getBean(ServiceRoteiroProducao.class);
    private final ServiceGradeFormulaProduto serviceGradeFormulaProduto = ConfApplicationContext.getBean(ServiceGradeFormulaProduto.class);
    private final ServiceNotaFiscalTerceiros serviceNFTerceiros = ConfApplicationContext.getBean(ServiceNotaFiscalTerceiros.class);
    private final ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerc = ConfApplicationContext.getBean(ServiceNotaFiscalTerceirosImpl.class);
    private final ServiceEventoOsProducaoLinhaProdImpl serviceEvtOSLinProd = ConfApplicationContext.getBean(ServiceEventoOsProducaoLinhaProdImpl.class);
    private final ServiceCelulaProdutivaImpl serviceCelulaProdutiva = ConfApplicationContext.getBean(ServiceCelulaProdutivaImpl.class);
    private final ServiceAnaliseCustoProdImpl serviceAnaliseCustoProd = ConfApplicationContext.getBean(ServiceAnaliseCustoProdImpl.class);
    private final ServiceTabelaPrecoBaseProduto serviceTabelaPrecoBaseProd = ConfApplicationContext.getBean(ServiceTabelaPrecoBaseProduto.class);
    private final ServiceCotacaoMoeda serviceCotacaoMoeda = ConfApplicationContext.getBean(ServiceCotacaoMoeda.class);
    private final ServiceSaldoEstoque serviceSaldoEstoque = ConfApplicationContext.getBean(ServiceSaldoEstoque.class);

    /**
     * Lazily filled by loadCacheSaldos on the first cached average-price lookup, then reused for
     * every later product in the same run.
     */
    private List<SaldoEstoqueGeralBasico> saldoEstoqueProdutoUnificado = null;
    /**
     * Holds the hourly cell values used by getValorHora, filled by getAnaliseCustoCelula and then
     * either reused or reloaded depending on the analysis type.
     */
    private List<Map<String, Object>> analiseCusto = null;
    private final Date dataConsulta;
    private final Date dataInicial;
    private final Date dataFinal;
    /**
     * Left non-final because processData may reset it to 1.0 before the calculation starts.
     */
    private Double qtdeReferencia;
    private final Integer nivelMax;
    private final EnumConstCustoPcpTpAnaCusto tipoAnaliseCustoIndireto;
    private final Long idAnaliseCusto;
    private final EnumConstTipoPesq tipoRel;
    private final Long idInicial;
    private final Long idFinal;
    private final Long idMoedaPadrao;
    private final EnumConstantsMentorSimNao carregarSaldosEstCache;
    private final EnumConstantsMentorSimNao carregarTabPrecos;
    private final EnumConstantsMentorSimNao validarExisteRoteiro;
    private final EnumConstCustoPcpTpCapProdutiva carregarCapacidadeRoteiroApont;
    private final Empresa empresa;
    /**
     * An externally supplied list of items that already have prices. This class only searches it,
     * by grade/colour id, and never adds to it.
     */
    private final List<VOEngenhariaProdutos> cache;
    private final EnumConstantsMentorSimNao filtraEspecie;
    private final Long idInicialEspecie;
    private final Long idFinalEspecie;
    private final EnumConstantsMentorSimNao filtraSubEspecie;
    private final Long idInicialSubEspecie;
    private final Long idFinalSubEspecie;
    private final EnumConstantsMentorSimNao somenteFormulacoesAtivas;
    private final double percEficiencia;

    public UtilEngenhariaProdutos(
            Date dataConsulta,
            Date dataInicial,
            Date dataFinal,
            Double qtdeReferencia,
            Integer nivelMax,
            EnumConstCustoPcpTpAnaCusto tipoAnaliseCustoIndireto,
            Long idAnaliseCusto,
            EnumConstTipoPesq tipoRel,
            Long idInicial,
            Long idFinal,
            Long idMoedaPadrao,
            EnumConstantsMentorSimNao carregarSaldosEstCache,
            EnumConstantsMentorSimNao carregarTabPrecos,
            EnumConstantsMentorSimNao validarExisteRoteiro,
            EnumConstCustoPcpTpCapProdutiva carregarCapacidadeRoteiroApont,
            Empresa empresa, List<VOEngenhariaProdutos> cache,
            double percEficiencia,
            EnumConstantsMentorSimNao filtraEspecie,
            Long idInicialEspecie,
            Long idFinalEspecie,
            EnumConstantsMentorSimNao filtraSubEspecie,
            Long idInicialSubEspecie,
            Long idFinalSubEspecie,
            EnumConstantsMentorSimNao somenteFormulacoesAtivas) {
        // A missing query date falls back to the current moment. The price table, stock balances
        // and stock cache all read this date.
        if (dataConsulta == null) {
            dataConsulta = new Date();
        }
        this.dataConsulta = dataConsulta;
        this.dataInicial = dataInicial;
        this.dataFinal = dataFinal;
        // A zero or negative reference quantity becomes 1.0, so quantities are computed per single
        // unit of the top-level product.
        if (qtdeReferencia <= 0.0) {
            qtdeReferencia = 1.0;
        }
        this.qtdeReferencia = qtdeReferencia;
        // A non-positive depth means no practical limit. With 999, getItens expands the tree until
        // it finds components that have no formulation.
        if (nivelMax <= 0) {
            nivelMax = 999;
        }
        this.nivelMax = nivelMax;
        this.tipoAnaliseCustoIndireto = tipoAnaliseCustoIndireto;
        this.idAnaliseCusto = idAnaliseCusto;
        this.tipoRel = tipoRel;
        this.idInicial = idInicial;
        this.idFinal = idFinal;
        this.idMoedaPadrao = idMoedaPadrao;
        this.carregarSaldosEstCache = carregarSaldosEstCache;
        this.carregarTabPrecos = carregarTabPrecos;
        this.carregarCapacidadeRoteiroApont = carregarCapacidadeRoteiroApont;
        this.empresa = empresa;
        this.cache = cache;
        // Efficiency must lie in (0, 100]; any other value becomes 100, so capacities are only
        // reduced, never increased. For example, 80 scales a capacity of 50 down to 40.
        if (percEficiencia <= 0.0 || percEficiencia > 100.0) {
            percEficiencia = 100.0;
        }
        this.percEficiencia = percEficiencia;
        this.validarExisteRoteiro = validarExisteRoteiro;
        this.filtraEspecie = filtraEspecie;
        this.idInicialEspecie = idInicialEspecie;
        this.idFinalEspecie = idFinalEspecie;
        this.filtraSubEspecie = filtraSubEspecie;
        this.idInicialSubEspecie = idInicialSubEspecie;
        this.idFinalSubEspecie = idFinalSubEspecie;
        this.somenteFormulacoesAtivas = somenteFormulacoesAtivas;
    }

    //<editor-fold defaultstate="collapsed" desc="STACK">
    //    PRINCIPAL   filho da principal
    //        NIVEL 1     filho do nivel 1
    //            NIVEL 2
    //                NIVEL 3 ( .... )
    //
    // CALCULOS FLAT
    // PRIMERIO PEGAR DADOS DO FILHO
    // PASSAR VALOR PARA O PAI
    // SOMAR OUTROS VALORES NO PAI
    //
    //          .... ( VALOR FILHO ) /\ -- clear
    //          .... ( VALOR FILHO ) /\ - SOMA
    //          .... ( VALOR FILHO ) /\ - SOMA
    //      oy1 .... ( VALOR TOTAL ) |  | - SOMA/
    //      oy1.1   ( VALOR FILHO  ) |
    //      oy2     ( VALOR FILHO  ) |
    //  1 ->     1.1.1       (2)     |   <-- <>
    //           1.1.2       (1)     |  --> clear
    //  4.1 -> oy1 
    //  1 ->     1.1.1       (1)     |   <-- <>
    //           1.1.2       (2)     |  --> clear
    //  4.1 ->  oy2         (8)             
    //          oy1 .... ( VALOR FILHO ) 
    //          oy1.1   ( VALOR FILHO  ) 
    //              1.1.1       (1)   
    //              1.1.2       (2)  
    //          oy1     ( VALOR TOTAL ) 
    //          oy2     ( VALOR FILHO ) 
    //              1.1.1       (1)   
    //              1.1.2       (2)  
    //          oy2     ( VALOR TOTAL ) 
    //      oy1    ( VALOR FINAL ) 
    //          .... ( VALOR FILHO ) /\ -- clear
    //          .... ( VALOR FILHO ) /\ - SOMA
    //          .... ( VALOR FILHO ) /\ - SOMA
    //      oy1.1   ( VALOR FILHO  ) |
    //      oy2     ( VALOR FILHO  ) |
    //  1 ->     1.1.1       (2)     |   <-- <>
    //           1.1.2       (1)     |  --> clear
    //  4.1 -> oy1             (5)
    //  1 ->     1.1.1       (1)     |   <-- <>
    //           1.1.2       (2)     |  --> clear
    //  4.1 ->  oy2         (8)             
    //</editor-fold>
    private List<VOEngenhariaProdutos> getDados() throws ExceptionEngProdutos {
        // When tipoRel is null no formulations are fetched, and the passes below run over an empty
        // list.
        List<VOEngenhariaProdutos> formulacoes = new LinkedList<>();
        if (null != tipoRel) {
            switch (tipoRel) {
                case FORMULACAO:
                    formulacoes = getFormulacoesFormulacao();
                    break;
                case FORMULACAO_PRINCIPAL_SOMENTE:
                    formulacoes = getFormulacoesFormulacaoPrincipalProd();
                    break;
                case GRUPO_PRODUTOS:
                    formulacoes = getFormulacoesGrupoProdutos();
                    break;
                case PRODUTO:
                    formulacoes = getFormulacoesProdutos();
                    break;
                default:
                    throw new ExceptionEngProdutos(EnumEngProdutos.TIPO_RELATORIO_NAO_MAPEADO, tipoRel);
            }
        }
        // The order of these passes matters. getItens sets each item's children and material type,
        // which every later pass branches on. Quantities must exist before routing times, because
        // those times multiply by quantidadeCalculada. Routing rows must be attached before the
        // cost roll-up reads them.
        setInfoFormulacoes(formulacoes);
        putQtdBaseRefParaCalculo(formulacoes);
        getItens(formulacoes, 1, "1");
        calcularQuantidade(formulacoes, qtdeReferencia);
        calcularPrecoMedio(formulacoes);
        calcularUltCusto(formulacoes);
        calcularTempoRoteiro(formulacoes);
        calcularValoresCustoPrincipal(formulacoes);
        return formulacoes;
    }

    /**
     * Entry to the cost roll-up, run once for each top-level formulation over its whole tree.
     */
    private void calcularValoresCustoPrincipal(List<VOEngenhariaProdutos> itens) {
        for (VOEngenhariaProdutos item : itens) {
            calcularValoresCusto(item, item.getItens());
        }
    }


    /**
     * Works bottom-up. Each child's subtree is totalled first, then the child's own material cost
     * is set, and only after that are the child values added into the parent. A parent priced from
     * the table also gets its own material cost before its children are processed.
     */
    private void calcularValoresCusto(VOEngenhariaProdutos pai, List<VOEngenhariaProdutos> itens) {
        if (pai.getCarregadoTabPrecos() == (short) 1) {
            calcularValoresCustoFilho(pai);
        }
        for (VOEngenhariaProdutos item : itens) {
            calcularValoresCusto(item, item.getItens());
            calcularValoresCustoFilho(item);
        }
        calcularTotalPai(pai);
    }

    private void calcularTotalPai(VOEngenhariaProdutos pai) {
        if (pai == null) {
            return;
        }
        // A raw material has no children or routing, so its totals are just the ones set by
        // calcularValoresCustoFilho.
        if (pai.getTipoMat() == EnumConstCustoPcpTipoMaterial.TIPO_MAT_MATERIA_PRIMA.getValue()) {
            return;
        }
        // Adds each child's totals onto the parent's current values. For example, children with 30
        // and 20 in totalGeralUltPrecoCusto and a routing cost of 5 add 55 to the parent.
        if (pai.getTipoMat() == EnumConstCustoPcpTipoMaterial.TIPO_MAT_SEMI_ACAB_ACABADO.getValue()) {
            for (VOEngenhariaProdutos filho : pai.getItens()) {
                pai.setTotalGeralUltPrecoCusto(pai.getTotalGeralUltPrecoCusto() + filho.getTotalGeralUltPrecoCusto());
                pai.setTotalGeralUltPrecoMedio(pai.getTotalGeralUltPrecoMedio() + filho.getTotalGeralUltPrecoMedio());
                pai.setTotalUltPrecoCusto(pai.getTotalUltPrecoCusto() + filho.getTotalUltPrecoCusto());
                pai.setTotalUltPrecoMedio(pai.getTotalUltPrecoMedio() + filho.getTotalUltPrecoMedio());
            }
        }
        // Routing cost is added only to the totalGeral fields, not to the totalUlt fields.
        calcularValoresCustoRoteiro(pai);
        pai.setTotalGeralUltPrecoCusto(pai.getTotalGeralUltPrecoCusto() + pai.getCustoRoteiroCalc());
        pai.setTotalGeralUltPrecoMedio(pai.getTotalGeralUltPrecoMedio() + pai.getCustoRoteiroCalc());
    }

    /**
     * Computes the routing cost per unit as the sum, over the routing steps, of the cell's hourly
     * value divided by its capacity. It then multiplies that by the item's calculated quantity.
     */
    private void calcularValoresCustoRoteiro(VOEngenhariaProdutos aux) {
        if (aux.getTipoMat() == EnumConstCustoPcpTipoMaterial.TIPO_MAT_SEMI_ACAB_ACABADO.getValue()) {
            double custoUnitarioRoteiro = 0.0;
            double valorTotalCelula = 0.0;
            double capacidadeTotal = 0.0;
            double capRoteiroTotal = 0.0;
            List<VOEngenhariaProdutosRoteiro> itensRoteiro = aux.getItensRoteiro();
            for (VOEngenhariaProdutosRoteiro item : itensRoteiro) {
                Double capProdutiva = item.getCapacidadeProdutiva();
                // The efficiency factor applies only to capacities taken from the routing (mode
                // null or ROTEIRO_PROD). Capacities from recorded production are used as they are.
                if (capProdutiva != null && (carregarCapacidadeRoteiroApont == null ||
                        carregarCapacidadeRoteiroApont == EnumConstCustoPcpTpCapProdutiva.TP_ANAL_CAP_PROD_ROTEIRO_PROD)) {
                    capProdutiva = capProdutiva * (percEficiencia > 0 ? percEficiencia / 100.0 : 1.0);
                }
                // Steps with no capacity, or a capacity of zero, are skipped. This avoids dividing
                // by zero, and those steps add nothing to any of the totals.
                if (capProdutiva != null && capProdutiva > 0.0) {
                    // The hourly value comes from the cost-analysis data, not from the VALOR_HORA
                    // read into the routing row. Example: capacity 50 at 80% gives 40, and a value
                    // of 120 gives 3 per unit; with quantity 10, custoRoteiroCalc is 30.
                    double valorCelula = getValorHora(item.getIdCelulaProdutiva());
                    custoUnitarioRoteiro += valorCelula / capProdutiva;
                    capacidadeTotal += capProdutiva;
                    capRoteiroTotal += item.getCapacidadeRoteiro();
                    valorTotalCelula += valorCelula;
                }
            }
            aux.setCustoRoteiroCalc(custoUnitarioRoteiro * aux.getQuantidadeCalculada());
            aux.setCustoCelula(valorTotalCelula);
            aux.setCapacidadeRoteiro(capRoteiroTotal);
            aux.setCapacidadeUtilizada(capacidadeTotal);
            aux.setCustoRoteiro(custoUnitarioRoteiro);
        }
    }


    /**
     * Only raw materials and table-priced items get their own material cost. Totals built from
     * children are left to calcularTotalPai.
     */
    private void calcularValoresCustoFilho(VOEngenhariaProdutos aux) {
        if (aux.getTipoMat() == EnumConstCustoPcpTipoMaterial.TIPO_MAT_MATERIA_PRIMA.getValue() ||
                aux.getCarregadoTabPrecos() == (short) 1) {
            // Extended cost is quantity times unit price; for example 4 × 2.5 gives 10. The
            // totalUlt fields keep the unit prices, while the totalGeral fields keep the extended
            // values.
            aux.setCustoPrMedioMateriais(aux.getQuantidadeCalculada() * aux.getPrecoMedio());
            aux.setCustoUltCustoMateriais(aux.getQuantidadeCalculada() * aux.getUltPrecoCusto());
            aux.setTotalGeralUltPrecoCusto(aux.getCustoUltCustoMateriais());
            aux.setTotalGeralUltPrecoMedio(aux.getCustoPrMedioMateriais());
            aux.setTotalUltPrecoCusto(aux.getUltPrecoCusto());
            aux.setTotalUltPrecoMedio(aux.getPrecoMedio());
        }
    }

    private void calcularPrecoMedio(List<VOEngenhariaProdutos> itens) {
        for (VOEngenhariaProdutos item : itens) {
            // With table pricing on, the table value replaces the average price. An item counts as
            // table-priced only when that value is above zero.
            if (carregarTabPrecos == EnumConstantsMentorSimNao.SIM) {
                Double valorPR = carregarPrecosTabPrecos(item.getIdProduto());
                item.setPrecoMedio(valorPR);
                item.setCarregadoTabPrecos((valorPR == null || valorPR <= 0.0) ? (short) 0 : (short) 1);
            }
            // Raw materials without a table price look first in the external cache, by
            // grade/colour id. If nothing is found there, they take the average price from the
            // stock balance of the product id.
            if (item.getTipoMat() == EnumConstCustoPcpTipoMaterial.TIPO_MAT_MATERIA_PRIMA.getValue() && item.getCarregadoTabPrecos() == (short) 0) {
                VOEngenhariaProdutos found = getFromCachePrMedio(item.getIdGradeCor());
                if (found != null) {
                    item.setPrecoMedio(found.getPrecoMedio());
                } else {
                    Double valorPR = getPrecoMedioGradeCor(item.getIdProduto());
                    item.setPrecoMedio(valorPR);
                }
                item.setPrecoMedioCarregado((short) 1);
            }
            // Children of a table-priced item are not priced here, because the table price already
            // covers the whole subtree.
            if (item.getCarregadoTabPrecos() == (short) 0) {
                calcularPrecoMedio(item.getItens());
            }
        }
    }

    private void calcularUltCusto(List<VOEngenhariaProdutos> itens) {
        for (VOEngenhariaProdutos item : itens) {
            // The table is queried again here, and the carregadoTabPrecos flag is set again from
            // this second result.
            if (carregarTabPrecos == EnumConstantsMentorSimNao.SIM) {
                Double valorPR = carregarPrecosTabPrecos(item.getIdProduto());
                item.setUltPrecoCusto(valorPR);
                item.setCarregadoTabPrecos((valorPR == null || valorPR <= 0.0) ? (short) 0 : (short) 1);
            }

            if (item.getTipoMat() == EnumConstCustoPcpTipoMaterial.TIPO_MAT_MATERIA_PRIMA.getValue() && item.getCarregadoTabPrecos() == (short) 0) {
                // The cache lookup also copies the date and document number of the cached last
                // cost, so all three fields stay consistent with each other.
                VOEngenhariaProdutos found = getFromCacheUltCusto(item.getIdGradeCor());
                if (found != null) {
                    item.setUltPrecoCusto(found.getUltPrecoCusto());
                    item.setDataUltCusto(found.getDataUltCusto());
                    item.setNrDocUltCusto(found.getNrDocUltCusto());
                } else {
                    // When no last-invoice record exists, the item keeps whatever last cost it
                    // already had.
                    CustoProdutoUltimaNF ret = getUltPrecoCusto(item.getIdProduto());
                    if (ret != null) {
                        Double valorCusto = ret.getValorCusto();
                        Date data = ret.getDataUltCompra();
                        Number numeroNota = ret.getNumeroNF();
                        item.setUltPrecoCusto(valorCusto);
                        item.setDataUltCusto(data);
                        item.setNrDocUltCusto(numeroNota);
                    }
                }
            }
            if (item.getCarregadoTabPrecos() == (short) 0) {
                calcularUltCusto(item.getItens());
            }
        }
    }

    /**
     * Quantities cascade down the tree. A child gets its parent's calculated quantity × (its own
     * quantity ÷ the formulation's reference quantity), with a reference of 1.0 used when it is
     * null or not positive. Example: parent 10, child quantity 2, reference 5 gives 4.
     */
    private void calcularQuantidade(List<VOEngenhariaProdutos> itens, Double qtdeReferencia) {
        for (VOEngenhariaProdutos item : itens) {
            Double quantidadeCalculada = (qtdeReferencia * (item.getQuantidade() / ((item.getQuantidadeRefFormulacao() != null && item.getQuantidadeRefFormulacao() > 0.0) ? item.getQuantidadeRefFormulacao() : 1.0)));
            item.setQuantidadeCalculada(quantidadeCalculada);
            // The volume read here is the per-unit value, and it is overwritten with the total.
            // Running this pass twice would scale the volume twice.
            item.setPesoTotal(quantidadeCalculada * item.getPesoUnitario());
            item.setVolume(quantidadeCalculada * item.getVolume());
            // The child level uses this item's calculated quantity as its reference quantity, so
            // scaling multiplies through every level.
            calcularQuantidade(item.getItens(), quantidadeCalculada);
        }
    }

    /**
     * Labels are built from the level numbers. Top items get "1", their components "1.2", and the
     * next level "1.2.3". Every sibling at the same depth shares the same label.
     */
    private void getItens(List<VOEngenhariaProdutos> itens, int nivel, String nivelDesc) {
        for (VOEngenhariaProdutos item : itens) {
            item.setNivelDesc(nivelDesc);
        }
        // Items at the depth limit keep their label but gain no children. They also get no
        // material type or level from this pass.
        if (nivel + 1 > nivelMax) {
            return;
        }
        for (VOEngenhariaProdutos item : itens) {
            List<VOEngenhariaProdutos> ret = getItensFormulacao(item);
            // An item whose formulation has no components is treated as raw material. Any other
            // item is semi-finished or finished and is expanded further.
            if (ret.isEmpty()) {
                item.setTipoMat(EnumConstCustoPcpTipoMaterial.TIPO_MAT_MATERIA_PRIMA.getValue());
            } else {
                item.setTipoMat(EnumConstCustoPcpTipoMaterial.TIPO_MAT_SEMI_ACAB_ACABADO.getValue());
                getItens(ret, nivel + 1, nivelDesc + "." + (nivel + 1));
                item.setItens(ret);
            }
            item.setNivel(nivel);
        }
    }

    /**
     * Attaches one routing row for each production step of every semi-finished or finished item.
     * Raw materials are skipped, but the pass still descends into every item's children.
     */
    private void calcularTempoRoteiro(List<VOEngenhariaProdutos> itens) throws ExceptionEngProdutos {
        for (VOEngenhariaProdutos item : itens) {
            if (item.getTipoMat() == EnumConstCustoPcpTipoMaterial.TIPO_MAT_SEMI_ACAB_ACABADO.getValue()) {
                List<Map<String, Object>> itensRoteiro = getRoteiroProduto(item);
                // A missing routing only raises an error when validation is enabled. Without
                // validation, the item simply ends up with no routing cost.
                if (itensRoteiro.isEmpty() && EnumConstantsMentorSimNao.SIM == validarExisteRoteiro) {
                    throw new ExceptionEngProdutos(EnumEngProdutos.PRODUTO_SEM_ROTEIRO_PRODUCAO, item.getIdProduto() + "-" + item.getProduto(), item.getGradeProduto());
                }
                for (Map<String, Object> map : itensRoteiro) {
                    VOEngenhariaProdutosRoteiro v = item.new VOEngenhariaProdutosRoteiro();
                    v.setCapacidadeProdutiva((Double) map.get("CAPACIDADE_PRODUTIVA"));
                    v.setCapacidadeRoteiro((Double) map.get("CAPACIDADE_PRODUTIVA_ROTEIRO"));
                    v.setCelulaProdutiva((String) map.get("CELULA"));
                    v.setIdCelulaProdutiva((Long) map.get("ID_CELULA_PRODUTIVA"));
                    v.setIdRoteiroProducao((Long) map.get("ID_ROTEIRO_PRODUCAO"));
                    v.setValorHora((Double) map.get("VALOR_HORA"));
                    // Time is quantity divided by capacity. Example: capacity 20, quantity 10
                    // gives 0.5, and an hourly value of 40 then gives a valorUnidade of 20.
                    if (ToolMethods.isWithData(v.getCapacidadeProdutiva())) {
                        v.setTempoUnidade((1 / v.getCapacidadeProdutiva()) * item.getQuantidadeCalculada());
                    }
                    v.setValorUnidade(v.getTempoUnidade() * v.getValorHora());
                    item.getItensRoteiro().add(v);
                }
            }
            calcularTempoRoteiro(item.getItens());
        }
    }

    /**
     * Chooses between the planned routing capacity and the capacity recorded in production over
     * the date range. Any mode other than APONTADA, null included, uses the routing.
     */
    private List<Map<String, Object>> getRoteiroProduto(VOEngenhariaProdutos item) {
        if (carregarCapacidadeRoteiroApont == EnumConstCustoPcpTpCapProdutiva.TP_ANAL_CAP_PROD_ROTEIRO_PROD) {
            return getCapacidadeRoteiro(item);
        } else if (carregarCapacidadeRoteiroApont == EnumConstCustoPcpTpCapProdutiva.TP_ANAL_CAP_PROD_APONTADA) {
            return getCapacidadeApontada(item);
        }
        return getCapacidadeRoteiro(item);
    }

    private List<Map<String, Object>> getCapacidadeApontada(VOEngenhariaProdutos item) {
        Long idGradeCor = item.getIdGradeCor();
        // Recorded capacity is looked up by grade/colour over dataInicial to dataFinal, so a
        // narrow range can return no steps.
        return serviceEvtOSLinProd.getQuantidadeApontadaEvt(idGradeCor, dataInicial, dataFinal);
    }

    private List<Map<String, Object>> getCapacidadeRoteiro(VOEngenhariaProdutos item) {
        Long idRoteiro = serviceRoteiroProduto.getIDRoteiroByIdGradeAtivo(item.getIdGradeCor());
        // This throws a RuntimeException rather than ExceptionEngProdutos. processData then logs
        // it and wraps it.
        if (idRoteiro == null && validarExisteRoteiro == EnumConstantsMentorSimNao.SIM) {
            throw new RuntimeException("Roteiro de producao nao encontrado para produto, porem existe formulacao: " + item.getIdProduto() + " - " + item.getProduto());
        } else if (idRoteiro != null) {
            return serviceRoteiroProduto.getFasesProdRoteiroMap(idRoteiro);
        }
        return new ArrayList<>();
    }

    /**
     * Despite its name, this lookup is by product id. The cached mode loads every balance once and
     * then reuses it, while the direct mode queries the stock service for each product.
     */
    private Double getPrecoMedioGradeCor(Long idProduto) {
        if (carregarSaldosEstCache == EnumConstantsMentorSimNao.SIM) {
            return findSaldoCache(idProduto);
        } else {
            return findSaldoDireto(idProduto);
        }
    }

    /**
     * Asks for value only, across all centre availabilities, in the company's own stock centres. A
     * missing balance or missing average becomes 0.0.
     */
    private Double findSaldoDireto(Long idProduto) {
        SaldoEstoqueGeralBasico sal = serviceSaldoEstoque.findSaldoProdutoBasico(
                idProduto,
                empresa.getIdentificador(),
                dataConsulta,
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_PRODUTO,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_VALOR,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS,
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO,
                null);
        if (sal != null && sal.getValorMedio() != null) {
            return sal.getValorMedio();
        }
        return 0.0;
    }

    private Double findSaldoCache(Long idProduto) {
        // The full balance list is loaded on first use and reused for the rest of the run.
        if (saldoEstoqueProdutoUnificado == null) {
            loadCacheSaldos(empresa, dataConsulta);
        }
        // Linear scan over the cached balances. The first balance whose product id matches wins,
        // and a product that is not found gets 0.0.
        for (SaldoEstoqueGeralBasico h : saldoEstoqueProdutoUnificado) {
            Number idProdutoAux = h.getIdProduto();
            if (idProduto == idProdutoAux.longValue()) {
                Number precoMedio = h.getValorMedio();
                return (precoMedio != null ? precoMedio.doubleValue() : 0.0);
            }
        }
        return 0.0;
    }

    private CustoProdutoUltimaNF getUltPrecoCusto(Long idProduto) {
        return serviceNotaFiscalTerc.getUltimoCustoProd(idProduto, empresa.getIdentificador());
    }

    private List<VOEngenhariaProdutos> getFormulacoesGrupoProdutos() {
        return serviceGradeFormulaProduto.getFormulacoesByGrupoProdutosEngProd(idInicial, idFinal, filtraEspecie,
                idInicialEspecie, idFinalEspecie, filtraSubEspecie, idInicialSubEspecie, idFinalSubEspecie,
                somenteFormulacoesAtivas);
    }

    private List<VOEngenhariaProdutos> getFormulacoesFormulacao() {
        return serviceGradeFormulaProduto.getFormulacoesEngProd(idInicial, idFinal, filtraEspecie,
                idInicialEspecie, idFinalEspecie, filtraSubEspecie, idInicialSubEspecie, idFinalSubEspecie,
                somenteFormulacoesAtivas);
    }

    private List<VOEngenhariaProdutos> getFormulacoesFormulacaoPrincipalProd() {
        return serviceGradeFormulaProduto.getFormulacoesEngProdPrincProd(idInicial, idFinal, filtraEspecie,
                idInicialEspecie, idFinalEspecie, filtraSubEspecie, idInicialSubEspecie, idFinalSubEspecie,
                somenteFormulacoesAtivas);
    }

    private List<VOEngenhariaProdutos> getFormulacoesProdutos() {
        return serviceGradeFormulaProduto.getFormulacoesByProdutoEngProd(idInicial, idFinal, filtraEspecie,
                idInicialEspecie, idFinalEspecie, filtraSubEspecie, idInicialSubEspecie, idFinalSubEspecie,
                somenteFormulacoesAtivas);
    }


    /**
     * If the item has no formulation id of its own, it falls back to the first formulation of its
     * grade/colour, restricted to active formulations when that option is set. Finding none marks
     * the item as a raw material in getItens.
     */
    private List<VOEngenhariaProdutos> getItensFormulacao(VOEngenhariaProdutos item) {
        Long idForm = item.getIdFormulacao();
        if (idForm == null || idForm <= 0) {
            idForm = serviceGradeFormulaProduto.getPrimeiroIdGradeFormulaProdutoAtiva(item.getIdGradeCor(), somenteFormulacoesAtivas);
        }
        if (idForm == null) {
            return new ArrayList<>();
        }
        item.setFormulacao("Form. ID: " + idForm.toString());
        return serviceGradeFormulaProduto.getItensFormulacaoEngProd(idForm);
    }

    /**
     * Loads balances for all products at the query date, with the company as both the start and
     * the end of the range. The same stock filters as findSaldoDireto are used.
     */
    private void loadCacheSaldos(Empresa emp, Date dataConsulta) {
        saldoEstoqueProdutoUnificado = serviceSaldoEstoque.findSaldoProdutoListaBasico(
                null,
                null,
                dataConsulta,
                emp.getIdentificador(),
                emp.getIdentificador(),
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_PRODUTO,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_VALOR,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS,
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO,
                null);
        System.out.println("Saldos carregados: " + saldoEstoqueProdutoUnificado.size());
    }

    /**
     * Runs on every getValorHora call. Per-cell analysis reloads the hourly values each time.
     * Per-analysis loading happens only while nothing is loaded yet, so its result is reused. Any
     * other type leaves an empty list, which makes every hourly value 0.0.
     */
    private List<Map<String, Object>> getAnaliseCustoCelula() {
        if (tipoAnaliseCustoIndireto != EnumConstCustoPcpTpAnaCusto.NAO_ANALISAR) {
            if (tipoAnaliseCustoIndireto == EnumConstCustoPcpTpAnaCusto.ANALISAR_POR_CELULA) {
                analiseCusto = serviceCelulaProdutiva.getValorHoraCelulasProd();
            }
            if (analiseCusto == null &&
                    tipoAnaliseCustoIndireto == EnumConstCustoPcpTpAnaCusto.ANALISAR_POR_ANALISE &&
                    idAnaliseCusto != null) {
                analiseCusto = serviceAnaliseCustoProd.getValorHoraCelulasProd(idAnaliseCusto);
            }
        }
        if (analiseCusto == null) {
            analiseCusto = new LinkedList<>();
        }
        return analiseCusto;
    }

    /**
     * Linear search by cell id. A cell missing from the analysis data contributes 0.0 to the
     * routing cost.
     */
    private Double getValorHora(Long idCelula) {
        for (Map<String, Object> hashMap : getAnaliseCustoCelula()) {
            Long idCel = (Long) hashMap.get("ID_CELULA_PRODUTIVA");
            Double valorCel = (Double) hashMap.get("VALOR_HORA");
            if (idCel.equals(idCelula)) {
                return valorCel;
            }
        }
        return 0.0;
    }

    /**
     * Top-level quantities are forced to 1.0, so their calculated quantity is qtdeReferencia
     * divided by the formulation's reference quantity. Example: 50 against a reference of 100
     * gives 0.5.
     */
    private void putQtdBaseRefParaCalculo(List<VOEngenhariaProdutos> formulacoes) {
        for (VOEngenhariaProdutos r : formulacoes) {
            r.setQuantidade(1.0);
        }
    }

    /**
     * Returns the table's sale value converted to the default currency. A missing price record
     * gives 0.0, which leaves the item not table-priced.
     */
    private Double carregarPrecosTabPrecos(Long idProduto) {
        Map<String, Object> dadosPrecoProd = serviceTabelaPrecoBaseProd.getDadosPrecoProdEngProd(idProduto, dataConsulta);
        if (dadosPrecoProd == null) {
            return 0.0;
        }
        Double valorVenda = (Double) dadosPrecoProd.get("VALOR_VENDA");
        Long idMoeda = (Long) dadosPrecoProd.get("ID_MOEDA");
        Double cotacaoMoeda = 1.0;
        // Conversion happens only when both currencies are known and differ. A missing exchange
        // rate counts as 1.0, so the value is left unconverted. Example: 10 at a rate of 5.2 gives
        // 52.
        if (idMoedaPadrao != null && idMoeda != null && (idMoedaPadrao.longValue() != idMoeda.longValue())) {
            cotacaoMoeda = getUltimaCotacaoMoeda(idMoeda);
        }
        if (cotacaoMoeda == null) {
            cotacaoMoeda = 1.0;
        }
        return (valorVenda) * cotacaoMoeda;
    }

    private Double getUltimaCotacaoMoeda(Long idMoeda) {
        return serviceCotacaoMoeda.getValorUltimaCotacaoMoeda(idMoeda);
    }

    private VOEngenhariaProdutos getFromCachePrMedio(Long idGradeCor) {
        if (cache == null) {
            return null;
        }
        // Only cache entries flagged as having an average price are used, and the first entry with
        // the same grade/colour id is returned.
        Optional<VOEngenhariaProdutos> found = cache.stream().filter(i -> i.getPrecoMedioCarregado() == (short) 1 && i.getIdGradeCor().equals(idGradeCor)).findFirst();
        if (found.isPresent()) {
            return found.get();
        }
        return null;
    }

    private VOEngenhariaProdutos getFromCacheUltCusto(Long idGradeCor) {
        if (cache == null) {
            return null;
        }
        // Same search as getFromCachePrMedio, but it matches entries flagged for last cost.
        Optional<VOEngenhariaProdutos> found = cache.stream().filter(i -> i.getUltimoCustoCarregado() == (short) 1 && i.getIdGradeCor().equals(idGradeCor)).findFirst();
        if (found.isPresent()) {
            return found.get();
        }
        return null;
    }

    /**
     * Sets the label of each top-level item from its own formulation id. Items found during tree
     * expansion are labelled in getItensFormulacao instead.
     */
    private void setInfoFormulacoes(List<VOEngenhariaProdutos> formulacoes) {
        for (VOEngenhariaProdutos f : formulacoes) {
            f.setFormulacao("Form. ID: " + f.getIdFormulacao());
        }
    }

    /**
     * Errors from this module are passed on unchanged. Any other exception, including the
     * RuntimeException for a missing routing, is logged and wrapped in ExceptionEngProdutos.
     */
    public List<VOEngenhariaProdutos> processData() throws ExceptionEngProdutos {
        try {
            // This guard repeats the constructor's rule and also covers a null value.
            if (qtdeReferencia == null || qtdeReferencia <= 0.0) {
                qtdeReferencia = 1.0;
            }
            return getDados();
        } catch (ExceptionEngProdutos ex) {
            throw ex;
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex);
            throw new ExceptionEngProdutos(ex, ex.getMessage());
        }
    }


}
