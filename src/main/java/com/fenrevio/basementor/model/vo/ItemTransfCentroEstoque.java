/*
 * Persistent line of a stock-center transfer: one product moved from an origin center to a
 * destination center with a total quantity, plus the grade rows it owns. The parent transfer is
 * reached through the transfCentroEstoque foreign key, and every link loads lazily.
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
public class ItemTransfCentroEstoque implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DESTINO")
    private CentroEstoque destino;
    /**
     * The child's itemTransfCentroEst field owns the foreign key, so each grade row added here
     * must also point back to this item; cascade ALL and orphan removal save and delete grade rows
     * together with this list.
     */
    @OneToMany(mappedBy = "itemTransfCentroEst", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GradeItemTransfCentroEstoque> gradeItemTransCentroEst = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ORIGEM")
    private CentroEstoque origem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSF_CENTRO_ESTOQUE")
    private TransferenciaCentroEstoque transfCentroEstoque;
    /**
     * Stored as given; nothing in this class sums it from the grade rows.
     */
    private Double quantidadeTotal;

    public ItemTransfCentroEstoque() {
    }
}
