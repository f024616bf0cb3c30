/*
 * JPA entity owning ItemManutencaoRotinasPeriodicasPessoas rows, stored in the table
 * MANUTEN_ROTINAS_PERIODI_PESSOAS rather than one derived from the class name; items link back
 * through their manutencao field, and orphan removal deletes any item dropped from rotinasPessoas.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "MANUTEN_ROTINAS_PERIODI_PESSOAS")
@Getter
@Setter
public class ManutencaoRotinasPeriodicasPessoas implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @OneToMany(mappedBy = "manutencao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemManutencaoRotinasPessoas> rotinasPessoas = new ArrayList<>();
}
