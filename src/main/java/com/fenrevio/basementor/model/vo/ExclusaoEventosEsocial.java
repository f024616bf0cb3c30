/*
 * Records one exclusion request as a JPA entity: the employee, company and event type it concerns,
 * the EsocEvento to exclude, a receipt number, period, motive and dates. It owns its EsocPreEvento
 * entries and also implements InterfaceVOEsocial.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementor.model.interfaces.InterfaceVOEsocial;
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
public class ExclusaoEventosEsocial implements InterfaceVO, InterfaceVOEsocial {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * This and the other lazy many-to-one links load their target only when first read, which
     * needs an open persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_EVENTO_A_EXCLUIR")
    private EsocEvento esocEventoAExcluir;
    /**
     * EsocPreEvento.exclusaoEventos owns this link, so an entry added without that field pointing
     * back here is saved with no key; a removed entry is deleted.
     */
    @OneToMany(mappedBy = "exclusaoEventos", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocPreEvento> preEventosEsocial = new ArrayList<>();
    private String cpf;
    private Date dataAtualizacao;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private String informacoesEvento;
    private String motivo;
    private String numeroRecibo;
    private Date periodoApuracao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_EVENTO_ESOCIAL")
    private TipoEventoEsocial tipoEventoEsocial;

    /**
     * JPA needs this no-argument constructor to build instances from rows.
     */
    public ExclusaoEventosEsocial() {
    }
}
