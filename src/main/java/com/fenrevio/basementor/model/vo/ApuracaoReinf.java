/*
 * Maps a Reinf assessment for one company and period, holding one list per item kind plus the
 * titles involved. Every list is the inverse side of a back reference on the child, so each child
 * must have that field set for its foreign key to be written. The whole set is saved and deleted
 * with the assessment.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ApuracaoReinf implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Cascade ALL on a many-to-one: persisting, merging or removing this assessment does the same
     * to the referenced ItemReinf4099.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ITEM_REINF4099")
    private ItemReinf4099 itemReinf4099;
    @OneToMany(mappedBy = "apuracaoReinf", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemReinf2010> itens2010 = new ArrayList<>();
    @OneToMany(mappedBy = "apuracaoReinf", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemReinf2020> itens2020 = new ArrayList<>();
    @OneToMany(mappedBy = "apuracaoReinf", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemReinf4010> itensReinf4010 = new ArrayList<>();
    @OneToMany(mappedBy = "apuracaoReinf", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemReinf4020> itensReinf4020 = new ArrayList<>();
    /**
     * Unlike the other lists, the child's back-reference field here is named apuracao, not
     * apuracaoReinf.
     */
    @OneToMany(mappedBy = "apuracao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemReinf4020NaoIdentificado> itensReinf4020NI = new ArrayList<>();
    @OneToMany(mappedBy = "apuracaoReinf", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemReinf4040> itensReinf4040 = new ArrayList<>();
    private Date periodo;
    @OneToMany(mappedBy = "apuracaoReinf", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TitulosApuracaoReinf> titulosApuracaoReinf = new ArrayList<>();
}
