/*
 * JPA entity holding a dia, a mes and Short flags, plus three child lists of FeriadoAno,
 * FeriadoCidade and FeriadoEmpresa rows. Each child owns the ID_FERIADO foreign key through its
 * feriado field. Cascade ALL with orphan removal saves and deletes children together with this
 * row.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Feriado implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * To add a child, set its feriado and also add it to this list, because the list alone never
     * writes the foreign key. Change the list in place instead of replacing it, since Hibernate
     * tracks this instance for orphan removal.
     */
    @OneToMany(mappedBy = "feriado", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<FeriadoAno> anos = new ArrayList<>();
    @OneToMany(mappedBy = "feriado", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<FeriadoCidade> cidades = new ArrayList<>();
    private Integer dia;
    @OneToMany(mappedBy = "feriado", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<FeriadoEmpresa> empresas = new ArrayList<>();
    private Integer mes;
    private Short tipoFeriado;
    private Short todoAno;
}
