/*
 * Holds a list of source documents plus two nested groups of values, Params and Out, as one
 * mutable object. Its accessors, equals, hashCode and toString come from Lombok's @Data, so no
 * hand-written logic ties the fields together.
 */
package com.fenrevio.basementorservice.components.devolucaocomprasvendas.model;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.ClassificacaoVendas;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.DevolucaoVendasLancComissao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumento;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import lombok.Data;

@Data
public class VODevolucaoComprasVendas {

    /**
     * Starts as an empty LinkedList rather than null, so entries can be appended through
     * getNotasOrigem().add(...) on a fresh instance. The generated setter can still replace it
     * with null.
     */
    private List<VODocumento> notasOrigem = new LinkedList<>();
    /**
     * Created eagerly, like out, so chained calls such as getParams().setTipoNota(...) work
     * without calling setParams first.
     */
    private Params params = new Params();
    private Out out = new Out();

    /**
     * Every field here starts null, including both lists, so code reading them must check first.
     * The boxed Double values let null mean "not set", distinct from 0.0.
     */
    @Data
    public static class Out {
        private NotaFiscalPropria notaPropriaGerada;
        private NotaFiscalTerceiros notaTerceirosGerada;
        private GrupoDeBaixa grupoDeBaixa;
        private List<DevolucaoVendasLancComissao> lancamentosComissao;
        private Double valorTotalDevolucoes;
        private Double valorBaixaDevolucao;
        private Double valorCredito;
        private Double valorDevolver;
        private Double valorSaldoTitulosAberto;
        private List<Titulo> tituloDevolver;
        private GrupoDeBaixa grupoDeBaixaCredito;
        private Date dataVencimentoTituloDevolver;
        private PlanoConta planoConta;
        private PlanoConta planoContaAntecipacao;
        private Empresa empresa;
        private Short informarPlanosCosta;
        private PlanoConta planoContaDebito;
        private PlanoConta planoContaCredito;
    }

    /**
     * The flag-like settings are boxed Short, so an unset flag is null rather than 0. Unboxing a
     * null one into a primitive short throws NullPointerException.
     */
    @Data
    public static class Params {
        private Short tipoDevolucao;
        private Short respeitarAliquotaIcmsDevolucao;
        private Short respeitarAliquotaIpiDevolucao;
        private Short respeitarAliquotaPisCofinsDevolucao;
        private Short calcularSTDespAcessorias;
        private Short devolucaoTroca;
        private Short tipoBaixaDevolucao;
        private Short respeitarPlanoContaClienteFornecedor;
        private PlanoConta planoConta;
        private PlanoConta planoContaAntecipacao;
        private ClassificacaoVendas classificacaoVendas;
        private Short naoGerarLancAdicional;
        private Short gerarTituloBaixaDevolucao;
        private Short gerarLancamentoEstornoComissao;
        private Date dataLancamentoEstornoComissao;
        private NaturezaOperacao naturezaOperacao;
        private CentroEstoque centroEstoque;
        private CondicoesPagamento condicoesPagamento;
        private String parcelas;
        private Short tipoNota;
        private Short gerarCupomDesconto;
        private SituacaoDocumento situacaoDocumento;
        private Date dataEmissao;
        private Date dataEntradaSaida;
        private Short informarPlanosConta;
        private PlanoConta planoContaDebito;
        private PlanoConta planoContaCredito;
        private Short tipoCliente;
        private Short faturadoSuframa;
        private String suframa;
        private Short copiarEnderecoEntrega;
        private Short copiarEnderecoRetirada;
        private UnidadeFatCliente unidadeFatCliente;
        private Date dataCompetencia;
        private ModeloDocFiscal modeloDocFiscal;
        private String chaveNFe;
        /**
         * Integer rather than int, so a note number that was never set reads as null instead of 0.
         */
        private Integer numeroNota;
        private String serie;
        private UnidadeFatFornecedor unidadeFatFornecedor;
    }

}
