/*
 * Persists a configuration with three cascaded child lists, of ParamEquipSegurancaFuncao,
 * ItemEquipamento and ParamEquipSegurancaEmpresa rows. Each child row owns its foreign key, so
 * adding to a list stores the link only when the child's back-reference is set.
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
@Table(name = "PARAMETRIZ_EQUIPAMENT_SEGURANCA")
@Getter
@Setter
public class ParametrizacaoEquipamentoSeguranca implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @OneToMany(mappedBy = "parametrizacaoEquipamentoSeguranca", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamEquipSegurancaFuncao> funcao = new ArrayList<>();
    @OneToMany(mappedBy = "parametrizacaoEquipamentoSeguranca", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemEquipamento> itemEquipamento = new ArrayList<>();
    /**
     * Here the child's back-reference is named paramEquipSeguranca, unlike the
     * parametrizacaoEquipamentoSeguranca field used by the other two lists, so any rename on
     * either side must keep mappedBy matching.
     */
    @OneToMany(mappedBy = "paramEquipSeguranca", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamEquipSegurancaEmpresa> paramEquipSegurancaEmpresa = new ArrayList<>();
}
