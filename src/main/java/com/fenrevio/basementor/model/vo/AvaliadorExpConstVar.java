/*
 * Maps a named entry of an AvaliadorExpressoes with a type code, a Double value, and class and
 * field names with their descriptions, all kept as plain strings.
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
public class AvaliadorExpConstVar implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * clazz and field are stored text, so renaming a Java class or field does not update existing
     * rows.
     */
    private String clazz;
    private String descClazz;
    private String descField;
    private String field;
    private String nome;
    private Short tipo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_AVALIADOR_EXPRESSOES")
    private AvaliadorExpressoes avaliadorExpressoes;
    private Double valor;

    /**
     * JPA requires this no-argument constructor for loading.
     */
    public AvaliadorExpConstVar() {
    }
}
