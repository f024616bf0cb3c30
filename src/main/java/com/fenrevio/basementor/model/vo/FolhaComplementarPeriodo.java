/*
 * JPA entity holding base and computed Double amounts together with three cascaded child lists.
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
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FolhaComplementarPeriodo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double baseFgts;
    private Double baseInss;
    private Double baseInssDec;
    /**
     * Unidirectional one-to-many. The ID_FOL_COM_PER_FOL_COMP_PERI_IT column lives in the
     * FolhaComplementarPeriodoItem table, but it is written from this side because the item has no
     * field pointing back. Hibernate may insert items first and fill that column in a later
     * update.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_FOL_COM_PER_FOL_COMP_PERI_IT")
    private List<FolhaComplementarPeriodoItem> folhaComplementarPeriodoItem = new ArrayList<>();
    /**
     * Unlike the item list, Rubricas1200 and Rubricas1210 rows own their foreign key through a
     * folhaComplementarPeriodo field. Each must have that field set before saving.
     */
    @OneToMany(mappedBy = "folhaComplementarPeriodo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Rubricas1200> rubricas1200 = new ArrayList<>();
    @OneToMany(mappedBy = "folhaComplementarPeriodo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Rubricas1210> rubricas1210 = new ArrayList<>();
    private Double vrFgts;
    private Double vrInss;
    private Double vrInssDec;
    private Double vrIrrf;
    private Double vrIrrfDec;
}
