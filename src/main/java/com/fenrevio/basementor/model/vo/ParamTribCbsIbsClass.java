/*
 * JPA entity linking a ClassificacaoTributariaCbsIbs to a ParamTribCbsIbs, and owning nested lists
 * of NBS and NCM rows. Removing it from the parent's classificacoes deletes it, and through
 * cascade ALL its nbs and ncms rows too.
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
public class ParamTribCbsIbsClass implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_TRIB")
    private ClassificacaoTributariaCbsIbs classificacaoTrib;
    /**
     * Both lists are inverse to paramTribCbsIbsClass on the child, which must be set for the row
     * to be linked; the lists start empty, so callers can add to them directly.
     */
    @OneToMany(mappedBy = "paramTribCbsIbsClass", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamTribCbsIbsClassNbs> nbs = new ArrayList<>();
    @OneToMany(mappedBy = "paramTribCbsIbsClass", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamTribCbsIbsClassNcm> ncms = new ArrayList<>();
    /**
     * Owning side of ParamTribCbsIbs.classificacoes, written to ID_PARAM_TRIB_CBS_IBS.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS")
    private ParamTribCbsIbs paramTribCbsIbs;
}
