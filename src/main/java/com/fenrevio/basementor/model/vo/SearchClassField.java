/*
 * JPA entity for one field of a SearchClass, joined lazily through ID_SEARCH_CLASS, which is the
 * owning side of SearchClass.searchFields. It stores pathField, fieldClass, default criteria and
 * value, display options and indice as plain values.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SearchClassField implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String aplicarHomeWeb;
    private Short ativo;
    private String codigoPesqInteligenteEspec;
    private String defaultCriteria;
    private String defaultValue;
    private String descricao;
    private String fieldClass;
    private String fieldTypeOpt;
    private Integer indice;
    private Integer numeroCaracteres;
    private String pathField;
    private Double percSize;
    private Short tipoSmartSearch;
    private String visibleOpt;
    /**
     * Setting this is what links the row to its SearchClass; adding it to the parent's list alone
     * does not write ID_SEARCH_CLASS.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SEARCH_CLASS")
    private SearchClass searchClass;
}
