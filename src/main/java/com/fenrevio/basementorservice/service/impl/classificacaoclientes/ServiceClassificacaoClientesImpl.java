package com.fenrevio.basementorservice.service.impl.classificacaoclientes;

import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServiceClassificacaoClientesImpl {

    private ClassificacaoClientes first;

    public ClassificacaoClientes get(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public List<ClassificacaoClientes> gets(Long[] longValue) {
        // DRAFT-BODY
        return null;
    }
}
