/*
 * Stores a prior transport document referenced by its CT-e access key. It is linked to its issuer
 * and owns a list of ItemCteDocAnt rows.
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
public class DocAntTransporteCTe implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * This is the inverse side mapped by ItemCteDocAnt.docAntTransporteCTe. Cascade ALL with
     * orphan removal makes the items live and die with this document.
     */
    @OneToMany(mappedBy = "docAntTransporteCTe", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemCteDocAnt> itemCteDocAnt = new ArrayList<>();
    private String chaveCTe;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMISSOR_DOC_ANT_C_TE")
    private EmissorDocAntCTe emissorDocAntCTe;

    public DocAntTransporteCTe() {
    }
}
