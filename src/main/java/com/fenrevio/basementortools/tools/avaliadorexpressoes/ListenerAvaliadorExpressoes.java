package com.fenrevio.basementortools.tools.avaliadorexpressoes;

import com.fenrevio.basementor.model.vo.Colaborador;
import java.util.Map;

public interface ListenerAvaliadorExpressoes {

    Integer getDiasUltimoTituloCartorio(Colaborador colaborador);

    Integer getDiasUltimoTituloProtesto(Colaborador colaborador);

    Integer getDiasUltimoTituloSustado(Colaborador colaborador);

    Integer getUltimaCompraCliente(Colaborador colaborador);

    boolean isAvailable(String texto);

    Double processVar(String texto, String[] texto2, Map<String, Object> map);
}
