/*
 * JPA entity for an electronic manifest, holding its number, series, key, issue date, status,
 * cargo value and averbacao fields, with links to an Empresa, a ConjuntoTransportador and a
 * VersaoManifestoCte. It owns three child collections, all cascaded with orphan removal.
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
public class ManifestoCteEletronico implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONJUNTO_TRANSPORTADOR")
    private ConjuntoTransportador conjuntoTransportador;
    /**
     * Unidirectional: this side writes ID_MANIFESTO_CTE_ELETRONICO_CTE in the ManifestoCteCte
     * table, so adding to the list is enough to link a row.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_MANIFESTO_CTE_ELETRONICO_CTE")
    private List<ManifestoCteCte> cte = new ArrayList<>();
    private Integer numero;
    /**
     * Every operation except REMOVE cascades, so a new version is saved or merged along with the
     * manifest, while deleting the manifest leaves the version row in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_VERSAO_MANIFESTO_CTE")
    private VersaoManifestoCte versaoManifestoCte;
    private Short aprovadoAverbacao;
    private Short canceladoAverbacao;
    private String numeroAverbacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short status;
    private String chaveManifestoCte;
    private Date dataEmissao;
    private String serie;
    private String motivo;
    private Double valorTotalCarga;
    /**
     * Unlike cte, these two lists are mapped by the child's manifestoCteEletronico field, and that
     * field decides whether the link is stored.
     */
    @OneToMany(mappedBy = "manifestoCteEletronico", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ManifestoCteContratante> manifestoCteContratante = new ArrayList<>();
    @OneToMany(mappedBy = "manifestoCteEletronico", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ManifestoCteNfe> nfe = new ArrayList<>();
}
