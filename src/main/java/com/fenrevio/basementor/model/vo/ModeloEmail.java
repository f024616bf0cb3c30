/*
 * Maps an e-mail template: a descricao, the modelo text, a tituloEmail, an optional lazy
 * ObjectObsDinamica reference and a list of ModeloEmailImagens rows. The images are saved and
 * deleted with the template.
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
public class ModeloEmail implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String descricao;
    private String modelo;
    /**
     * No mappedBy: the template writes ID_MODE_EMAIL_MODEL_EMAIL_IMAGE in the image table, and an
     * image removed from the list is deleted rather than left unlinked.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_MODE_EMAIL_MODEL_EMAIL_IMAGE")
    private List<ModeloEmailImagens> modeloEmailImagens = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBJECT_OBS_DINAMICA")
    private ObjectObsDinamica objectObsDinamica;
    private String tituloEmail;
}
