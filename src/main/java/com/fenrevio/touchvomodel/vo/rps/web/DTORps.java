/*
 * Carries one RPS, with everything attached to it, as a Lombok bean: tax rates, bases and amounts,
 * dates, many Long identifiers of related records, and six child lists. The child lists hold
 * service items, orders, order items, transport pre-RPS rows, commission representatives and
 * DTOTitulo titles. Each child list starts as an empty ArrayList, so callers can add to it without
 * a null check unless a setter has replaced it with null. The item, order, order-item and
 * transport child classes point back to their parent through rpsIdentificador.
 */
package com.fenrevio.touchvomodel.vo.rps.web;

import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.touchvomodel.vo.titulo.web.DTOTitulo;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTORps {

    /**
     * Null by default, unlike the child lists further down.
     */
    private List<StringToken> tokens;
    private Long identificador;
    /**
     * Most taxes appear as a rate (aliquota...), a base (bc...) and an amount (valor...) stored
     * separately. Nothing here computes one from another, so changing a rate leaves the matching
     * base and amount as they were.
     */
    private Double aliquotaCofins;
    private Double aliquotaContSoc;
    private Double aliquotaInss;
    private Double aliquotaIr;
    private Double aliquotaIss;
    private Double aliquotaOutros;
    private Double aliquotaPis;
    private Long apuracaoContratoLocacaoIdentificador;
    private Double bcCofins;
    private Double bcCsll;
    private Double bcInss;
    private Double bcIr;
    private Double bcIss;
    private Double bcOutros;
    private Long categoriaPessoaIdentificador;
    private String chaveNFSe;
    private Long cidadeIdentificador;
    private Long classificacaoPessoasIdentificador;
    private Long cnaeIdentificador;
    private Date competencia;
    private Long condicoesPagamentoIdentificador;
    private Long dadosNFSeNacionalIdentificador;
    private Long dadosObraIdentificador;
    private Date dataCadastro;
    private Date dataEmissao;
    private Date dataExecucaoServico;
    private Long empresaIdentificador;
    private Double entradaSaida;
    private Short gerarFinanceiro;
    private String grupoApuracaoLocacao;
    private Date horaEmissao;
    private Long impostoCBSIdentificador;
    private Long impostoIBSIdentificador;
    private Long incidenciaPisCofinsIdentificador;
    private Long loteContabilIdentificador;
    private Long meioPagamentoIdentificador;
    private Long modeloRpsIdentificador;
    private Short modoArredondamento;
    private Long nbsIdentificador;
    private Long numero;
    private Long numeroNFse;
    private Long obsDinamicaIdentificador;
    private Long paramTribCbsIbsClassIdentificador;
    private String parcelas;
    /**
     * Starts at 0.0, so a new RPS has a zero unconditional discount percentage rather than null.
     * valorDescontoCondicionado gets the same default, while valorDescontoIncondicionado starts
     * null.
     */
    private Double percDescontoIncondicionado = 0.0;
    private Long planoContaCredIdentificador;
    private Long planoContaDebIdentificador;
    private Long regimeEspTributacaoIdentificador;
    private String serie;
    private Long servicoRPSIdentificador;
    /**
     * Short codes such as status, tipoIss and modoArredondamento are boxed, so null means unset;
     * this class defines no meaning for their values.
     */
    private Short status;
    private Double taxaTributacaoEstadual;
    private Double taxaTributacaoFederal;
    private Double taxaTributacaoMunicipal;
    private Short tipoIss;
    private Long unidadeTomPrestRPSIdentificador;
    private Double valorBaseCalculo;
    private Double valorCofins;
    private Double valorCofinsST;
    private Double valorContSoc;
    private Double valorDeducoes;
    private Double valorDescontoCondicionado = 0.0;
    private Double valorDescontoIncondicionado;
    private Double valorInss;
    private Double valorIr;
    private Double valorIss;
    private Double valorIssRetido;
    private Double valorLiquidoNfse;
    private Double valorOutros;
    private Double valorPis;
    private Double valorPisST;
    private Double valorServico;
    private Double valorUnitario;
    /**
     * bcPis sits apart from the other bases, but it completes the same rate/base/amount set as
     * aliquotaPis and valorPis.
     */
    private Double bcPis;
    private String codigoControle;
    private String codigoTributacaoMunServ;
    private String codigoTributacaoNacServ;
    private String codigoVerificacao;
    private String descricaoTributosRps;
    private Long destinatarioIdentificador;
    private String discriminacao;
    private String email;
    private Short exigibilidadeISS;
    private Long indicadorOperacaoServicoIdentificador;
    private Long loteRpsIdentificador;
    private String motivoCancelamento;
    private Short movimentaEstoque;
    private Long naturezaOperacaoRpsIdentificador;
    private String observacao;
    private Short regimeEspecialRecol;
    private Short rpsImportado;
    private Long situacaoDocumentoIdentificador;
    private Short tipoCofins;
    private Short tipoPis;
    private Long tipoRpsIdentificador;
    private Long tipoServicoIdentificador;
    private Double valorTributacaoEstadual;
    private Double valorTributacaoFederal;
    private Double valorTributacaoMunicipal;
    private String faturaCte;
    /**
     * The lists below start empty; their Lombok setters store the given list as is and do not
     * merge it with the current one.
     */
    private List<DTORps.DTOItemServicoRPSRPS> itensRps = new ArrayList<>();
    private List<DTORps.DTOPedidoRps> pedidos = new ArrayList<>();
    private List<DTORps.DTOItemPedidoRPS> itemPedidoRps = new ArrayList<>();
    private List<DTORps.DTOPreRpsTransporte> preRpsTransporte = new ArrayList<>();
    private List<DTORps.DTORepresentanteContratoComissao> representantes = new ArrayList<>();
    /**
     * Holds whole DTOTitulo objects rather than identifiers, so each entry brings its own nested
     * representatives, value-type rows and PIS/COFINS rows.
     */
    private List<DTOTitulo> titulos = new ArrayList<>();

    /**
     * One service line of the RPS, with seven Short incidir flags (CSLL, COFINS, IR, ISS, INSS,
     * others, PIS) beside its quantity and value.
     */
    @Getter
    @Setter
    public static class DTOItemServicoRPSRPS {

        private Long identificador;
        private Short incidirCSLL;
        private Short incidirCofins;
        private Short incidirIR;
        private Short incidirISS;
        private Short incidirInss;
        private Short incidirOutros;
        private Short incidirPis;
        private Long itemServicoRPSIdentificador;
        private Double quantidade;
        private Double valor;
        private Long rpsIdentificador;
    }

    @Getter
    @Setter
    public static class DTOPedidoRps {

        private Long identificador;
        private Long pedidoIdentificador;
        private Long rpsIdentificador;
    }

    @Getter
    @Setter
    public static class DTOPreRpsTransporte {

        /**
         * Has its own dataEmissao and unidadeTomPrestRPSIdentificador, separate from the parent
         * RPS fields of the same names.
         */
        private Long identificador;
        private Double valorFrete;
        private Long rpsIdentificador;
        private Date dataEmissao;
        private Long unidadeTomPrestRPSIdentificador;
    }

    @Getter
    @Setter
    public static class DTORepresentanteContratoComissao {

        private Long identificador;
        private Long contratoLocacaoIdentificador;
        private Double percentualComissao;
        private Long representanteIdentificador;
        /**
         * Written in capitals, so Lombok generates getRPSIdentificador and setRPSIdentificador,
         * not the getRpsIdentificador style that the sibling classes use.
         */
        private Long RPSIdentificador;
    }

    @Getter
    @Setter
    public static class DTOItemPedidoRPS {

        private Long identificador;
        private Long itemPedidoIdentificador;
        private Long rpsIdentificador;
    }
}
