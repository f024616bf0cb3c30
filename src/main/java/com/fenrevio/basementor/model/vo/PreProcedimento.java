/*
 * Middle level of a three-level tree: each PreProcedimento belongs to a PreServicoProcedimento and
 * owns PreProdutoPrevManutencao rows. Cascades run both up and down, so persisting any level also
 * writes the linked ones.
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
public class PreProcedimento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @OneToMany(mappedBy = "preProcedimento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PreProdutoPrevManutencao> preProdutosPrevisaoManutencao = new ArrayList<>();
    /**
     * Only persist and merge cascade upward, so removing this entity does not remove its
     * PreServicoProcedimento. That parent's orphan removal does delete this entity once it leaves
     * the parent's list.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_PRE_SERVICO_PROCEDIMENTO")
    private PreServicoProcedimento preServicoProcedimento;
}
