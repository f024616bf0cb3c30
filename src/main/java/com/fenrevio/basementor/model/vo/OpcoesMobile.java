/*
 * Maps a company's options record pointing to default CategoriaPessoa, ClassificacaoClientes,
 * Regiao, RamoAtividade, Representante, CondicoesPagamento, MeioPagamento, TipoFrete,
 * Transportador and CentroEstoque records. It also links an email server and template, a
 * BusinessIntelligence and a ConfigValPedidos record, and holds numeric limits and flags. It owns
 * two child lists, code/value option rows and situation entries, both saved and deleted with it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class OpcoesMobile implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Every many-to-one in this class is lazy and has no cascade, so referenced records must
     * already be persisted, and deleting these options never deletes them.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BUSINESS_INTELLIGENCE_PED")
    private BusinessIntelligence businessIntelligencePed;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA")
    private CategoriaPessoa categoriaPessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_CLIENTES")
    private ClassificacaoClientes classificacaoClientes;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
    private CondicoesPagamento condicoesPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONFIG_VAL_PEDIDOS")
    private ConfigValPedidos configValPedidos;
    /**
     * The settings use mixed wrapper types (Integer, Short and Double), all nullable, so an unset
     * value reads back as null and needs a check before unboxing.
     */
    private Integer diasAvaliacaoLimiteFin;
    private Integer enviarEmailPedRecep;
    private Integer habilitarClientesCompras;
    private Short indicadorPresencaConsumidor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MEIO_PAGAMENTO_PADRAO")
    private MeioPagamento meioPagamentoPadrao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_EMAIL")
    private ModeloEmail modeloEmail;
    private Short naoAvaliarFinanceiro;
    @OneToMany(mappedBy = "opcoesMobile", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesMobileOp> opcoesMobileOp = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RAMO_ATIVIDADE")
    private RamoAtividade ramoAtividade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REGIAO")
    private Regiao regiao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REPRESENTANTE_PADRAO")
    private Representante representantePadrao;
    private Integer respRepInformadoCliente;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SERVIDOR_EMAIL")
    private ServidorEmail servidorEmail;
    /**
     * OpcoesMobileSituacaoPedido rows hold only an id and the back-reference, so each entry here
     * carries no data beyond belonging to this record, and it must have opcoesMobile set to be
     * linked.
     */
    @OneToMany(mappedBy = "opcoesMobile", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesMobileSituacaoPedido> situacoesPedido = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_FRETE")
    private TipoFrete tipoFrete;
    private Short tipoIntermediadorComercial;
    private Integer tipoReservaEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSPORTADOR")
    private Transportador transportador;
    private Double valorLimite;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;

    public OpcoesMobile() {
    }
}
