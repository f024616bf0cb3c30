/*
 * Persisted middle level of a tree: it belongs to one GeracaoNFPropria, owns its
 * GeracaoNFPropNFBaixaTit rows and refers to one NotaFiscalPropria.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
public class GeracaoNFPropriaNF implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Every operation cascades to these rows, a row taken off the list is deleted, and each row
     * must have geracaoNFPropriaNF set to this record to be linked.
     */
    @OneToMany(mappedBy = "geracaoNFPropriaNF", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GeracaoNFPropNFBaixaTit> baixasTitulo = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GERACAO_NF_PROPRIA")
    private GeracaoNFPropria geracaoNFPropria;
    /**
     * Persist and merge cascade, so a new NotaFiscalPropria placed here is saved with this record.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
    private NotaFiscalPropria notaFiscalPropria;

    public GeracaoNFPropriaNF() {
    }
}
