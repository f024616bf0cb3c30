/*
 * JPA entity with a parametrizacao text, a registration date, lazy links to a ModeloQrCode and an
 * OpcoesQrCode, and an owned list of ItemTokenModeloQrCode rows that follow this item's lifecycle.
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
public class ItemModeloQrCode implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Inverse side: each ItemTokenModeloQrCode links here through its own modeloQrCode field.
     * Despite the shared name, that field must reference this item, not the ModeloQrCode below.
     */
    @OneToMany(mappedBy = "modeloQrCode", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemTokenModeloQrCode> itensQrCode = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_QR_CODE")
    private ModeloQrCode modeloQrCode;
    private String parametrizacao;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OPCOES_QR_CODE")
    private OpcoesQrCode opcoesQrCode;

    /**
     * Explicit no-argument constructor, the form JPA uses to create instances when loading rows.
     */
    public ItemModeloQrCode() {
    }
}
