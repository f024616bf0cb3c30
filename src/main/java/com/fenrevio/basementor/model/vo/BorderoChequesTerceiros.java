/*
 * JPA record of a bordero for one Empresa and dataBordero. It references two CarteiraCobranca
 * rows, carteiraOrigem and carteiraCobranca, owns its BorderoChequeTerceirosMovBancario links and
 * points to a LoteContabil.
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
public class BorderoChequesTerceiros implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CARTEIRA_COBRANCA")
    private CarteiraCobranca carteiraCobranca;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CARTEIRA_ORIGEM")
    private CarteiraCobranca carteiraOrigem;
    /**
     * Cascade ALL reaches each link and, through the link's PERSIST/MERGE cascade, its
     * MovimentoBancario records. Orphan removal deletes any link dropped from the list.
     */
    @OneToMany(mappedBy = "borderoChequeTerceiros", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BorderoChequeTerceirosMovBancario> chequesTerceirosMovBancarios = new ArrayList<>();
    private Date dataBordero;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Cascade ALL on this many-to-one means saving the bordero also saves a new LoteContabil, and
     * removing the bordero removes that LoteContabil too.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;
}
