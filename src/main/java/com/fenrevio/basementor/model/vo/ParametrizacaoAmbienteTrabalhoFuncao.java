/*
 * Holds a parametrization made of free-text fields, two lazily loaded references (EsocUtilizaEpc,
 * EsocUtilizaEpi) and six child collections, stored in PARAMET_AMBIENT_TRABALHO_FUNCAO. Each child
 * entity keeps the key in its own parametrizacaoAmbienteTrabalhoFuncao field, joined on
 * ID_PARAME_AMBIEN_TRABALH_FUNCAO, so adding to a list also needs that back reference set. Saving
 * or deleting this entity cascades to all six lists, and dropping an element from a list deletes
 * its row.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "PARAMET_AMBIENT_TRABALHO_FUNCAO")
@Getter
@Setter
public class ParametrizacaoAmbienteTrabalhoFuncao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String descricaoAtividades;
    private String descricaoMetodologia;
    private String eficazEpc;
    private String eficazEpi;
    /**
     * Both references load lazily and are read from their own columns, ID_ESOC_UTILIZA_EPC and
     * ID_ESOC_UTILIZA_EPI.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_UTILIZA_EPC")
    private EsocUtilizaEpc esocUtilizaEpc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_UTILIZA_EPI")
    private EsocUtilizaEpi esocUtilizaEpi;
    /**
     * A Short with no initializer, so it stays null until it is set or loaded.
     */
    private Short informarDescricao;
    private String observacaoComplementar;
    /**
     * Each of the six lists starts empty, so a new instance returns a non-null list unless a
     * setter replaces it. All six share the same cascade and orphan-removal behaviour.
     */
    @OneToMany(mappedBy = "parametrizacaoAmbienteTrabalhoFuncao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParametrizacaoAmbienteTrabalhoFuncaoAmbTrab> parametrizacaoAmbienteTrabalhoFuncaoAmbTrab = new ArrayList<>();
    @OneToMany(mappedBy = "parametrizacaoAmbienteTrabalhoFuncao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParametrizacaoAmbienteTrabalhoFuncaoAtivid> parametrizacaoAmbienteTrabalhoFuncaoAtivid = new ArrayList<>();
    @OneToMany(mappedBy = "parametrizacaoAmbienteTrabalhoFuncao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParametrizacaoAmbienteTrabalhoFuncaoEquipIn> parametrizacaoAmbienteTrabalhoFuncaoEquipIn = new ArrayList<>();
    @OneToMany(mappedBy = "parametrizacaoAmbienteTrabalhoFuncao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParametrizacaoAmbienteTrabalhoFuncaoFatRisco> parametrizacaoAmbienteTrabalhoFuncaoFatRisco = new ArrayList<>();
    @OneToMany(mappedBy = "parametrizacaoAmbienteTrabalhoFuncao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParametrizacaoAmbienteTrabalhoFuncaoFuncao> parametrizacaoAmbienteTrabalhoFuncaoFuncao = new ArrayList<>();
    @OneToMany(mappedBy = "parametrizacaoAmbienteTrabalhoFuncao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParametrizacaoAmbienteTrabalhoFuncaoMedico> parametrizacaoAmbienteTrabalhoFuncaoMedico = new ArrayList<>();
}
