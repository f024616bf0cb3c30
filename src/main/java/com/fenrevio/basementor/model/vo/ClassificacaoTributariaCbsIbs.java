/*
 * Persistent CBS/IBS tax classification holding a code, start and end dates, four Double
 * percentage fields, a flag string, a short group indicator and a lazy link to IncidenciaCbsIbs.
 * Its fiscal document models live in ClassificacaoTributariaCbsIbsModelo rows that own the foreign
 * key and follow this entity through cascades.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "CLASSIFICACA_TRIBUTARIA_CBS_IBS")
@Getter
@Setter
public class ClassificacaoTributariaCbsIbs implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String calcularCbsIbs;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_CBS_IBS")
    private IncidenciaCbsIbs incidenciaCbsIbs;
    private Short indGrupoTribReg;
    private Double percRedAliquotaCBS;
    private Double percRedAliquotaIBSMun;
    private Double percRedAliquotaIBSUF;
    private Double percRedBaseCalculo;
    private String codigo;
    private Date dataFinal;
    private Date dataInicial;
    /**
     * mappedBy points at the child's classificacaoTributariaCbsIbs field, so a model added here is
     * only linked once that field is set too; removing one from the list deletes its row.
     */
    @OneToMany(mappedBy = "classificacaoTributariaCbsIbs", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ClassificacaoTributariaCbsIbsModelo> modelosDocFiscais = new ArrayList<>();

    /**
     * The classification's code, as the labels show it.
     */
    @Override
    public String toString() {
        // Yields null when codigo is unset.
        return codigo;
    }
}
