package com.fenrevio.touchvomodel.vo.nfce;

import com.fenrevio.basementortools.tools.email.Email;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeConsumidor {

    private String cpfCnpj;
    private Email email;
    private String nome;
    private String passaporte;
}
