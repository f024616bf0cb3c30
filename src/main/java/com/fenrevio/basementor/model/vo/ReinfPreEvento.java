/*
 * Maps a pre-event that links source records such as the 2010, 2020, 4010, 4020, 4040 and 4099
 * items, an unidentified item, a rural sale, R1000, R1070, R2060 and R2099 to a company, a user,
 * an environment, an event type and the ReinfEvento produced from it. Every association is lazy,
 * so related rows load on first access inside an open persistence context. Several associations
 * cascade persist, merge, refresh and detach, so saving a pre-event also saves new unsaved rows it
 * references; none of them cascades removal.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ReinfPreEvento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Without REMOVE in the cascade, deleting a pre-event leaves the client and supplier rows in
     * place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_AQUISICAO_CLIENTE")
    private EsocClienteProducaoRural aquisicaoCliente;
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_AQUISICAO_FORNECEDOR")
    private EsocFornecedorProducaoRural aquisicaoFornecedor;
    private Date dataCadastro;
    private Date dataFimVal;
    private Date dataInicioValidade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Next and previous links use separate columns, so chaining two pre-events needs
     * eventoPosterior on one and eventoAnterior on the other set explicitly.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_POSTERIOR")
    private ReinfPreEvento eventoPosterior;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_REINF2010")
    private ItemReinf2010 itemReinf2010;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_REINF2020")
    private ItemReinf2020 itemReinf2020;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_REINF4010")
    private ItemReinf4010 itemReinf4010;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_REINF4020")
    private ItemReinf4020 itemReinf4020;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_REINF4040")
    private ItemReinf4040 itemReinf4040;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_REINF_NAO_ID")
    private ItemReinf4020NaoIdentificado itemReinfNaoId;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_R1000")
    private R1000 r1000;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_R1070")
    private R1070 r1070;
    /**
     * Owning side of ReinfR2060.preEventosReinf and ReinfR2099.preEventosReinf: these fields write
     * ID_R2060 and ID_R2099, and adding a pre-event to those lists alone does not.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_R2060")
    private ReinfR2060 r2060;
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_R2099")
    private ReinfR2099 r2099;
    /**
     * This column is independent of ReinfEvento.preEvento, so linking both directions needs both
     * fields set.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REINF_EVENTO")
    private ReinfEvento reinfEvento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_AMBIENTE")
    private ReinfIdentificacaoAmbiente tipoAmbiente;
    /**
     * A raw Short stored beside the tipoEventoReinf association in its own column.
     */
    private Short tipoEvento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_EVENTO_REINF")
    private TipoEventoReinf tipoEventoReinf;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;
    private Short desativarEnvio;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_ANTERIOR")
    private ReinfPreEvento eventoAnterior;
    private Short eventoRetificacao;
    private Short formaGeracao;
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_ITEM_REINF4099")
    private ItemReinf4099 itemReinf4099;
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_REINF_COMERCIALIZACAO_RURAL")
    private ReinfComercializacaoProducaoRural reinfComercializacaoRural;

    /**
     * No-argument constructor through which JPA instantiates the entity when loading rows.
     */
    public ReinfPreEvento() {
    }
}
