/*
 * JPA record for a named SQL query text arranged as a tree. Each node points to its parent through
 * businessIntConsSQL and lists its children in consultasSQL.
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
public class BusinessIntConsSQL implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Self-mapped: the children own the key in their businessIntConsSQL field, so both ends must
     * be set. Deleting a node cascades downward and deletes its entire subtree.
     */
    @OneToMany(mappedBy = "businessIntConsSQL", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BusinessIntConsSQL> consultasSQL = new ArrayList<>();
    private String nome;
    private String query;
    private Integer recursivo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BUSINESS_INT_CONS_SQL")
    private BusinessIntConsSQL businessIntConsSQL;
}
