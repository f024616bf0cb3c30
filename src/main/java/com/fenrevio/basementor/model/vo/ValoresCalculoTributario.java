/*
 * Maps calculation values for an IdentificacaoTrabalhador: perRef and two base amounts kept as
 * strings, plus child InformacaoCodigoReceitaCrontribuicao rows it owns.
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
public class ValoresCalculoTributario implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * No REMOVE in the cascade, so deleting these values keeps the IdentificacaoTrabalhador.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_IDE_TRAB")
    private IdentificacaoTrabalhador ideTrab;
    private String perRef;
    /**
     * Strings, not numbers: any arithmetic needs parsing first, and no format is enforced here.
     */
    private String vrBcCp13;
    private String vrBcCpMensal;
    /**
     * Mapped by the child's vlrCalcTrib field, which writes the key. Orphan removal deletes
     * children dropped from this list.
     */
    @OneToMany(mappedBy = "vlrCalcTrib", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<InformacaoCodigoReceitaCrontribuicao> infCodReceita = new ArrayList<>();

    public ValoresCalculoTributario() {
    }
}
