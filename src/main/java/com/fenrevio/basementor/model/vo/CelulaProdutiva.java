/*
 * Persists a productive cell with a description, an hourly cost, a cost centre and a company. It
 * owns two link lists, one to stock centres and one to equipment, and toString gives the
 * description for display.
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
public class CelulaProdutiva implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    /**
     * Inverse side, because each CelulaProdCentroEstoque.celulaProdutiva holds the key. Items
     * added here must point back to this cell. Removing one deletes its row, and saving or
     * deleting the cell cascades to all of them.
     */
    @OneToMany(mappedBy = "celulaProdutiva", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CelulaProdCentroEstoque> centroEstoque = new ArrayList<>();
    private String descricao;
    /**
     * Works like centroEstoque: each CelulaProdutivaEquipamento must point back through
     * celulaProdutiva, and orphan removal deletes dropped items.
     */
    @OneToMany(mappedBy = "celulaProdutiva", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CelulaProdutivaEquipamento> equipamentos = new ArrayList<>();
    private Double valorCustoHora;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short ativo;

    /**
     * The cell's description, as the route labels and messages show it.
     */
    @Override
    public String toString() {
        // Returns null when descricao is unset.
        return descricao;
    }
}
