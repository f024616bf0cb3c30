/*
 * Reports whether an update to a given version is blocked for a client server. It converts the
 * restriction record found by the DAO into DTOInfRestricaoAtualizacao, which is never null.
 */
package com.fenrevio.basementorservice.service.impl.informacoestecnicascliente;

import com.fenrevio.basementor.model.vo.ServidorClienteRestAtua;
import com.fenrevio.basementorservice.dao.impl.DaoServidorClienteRestAtuaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.informacoestecnicascliente.atualizador.DTOInfRestricaoAtualizacao;

import org.springframework.stereotype.Service;

@Service
public class ServiceServidorClienteRestAtuaImpl extends ServiceGenericEntityImpl<ServidorClienteRestAtua, Long, DaoServidorClienteRestAtuaImpl> {

    public ServiceServidorClienteRestAtuaImpl(DaoServidorClienteRestAtuaImpl genericDao) {
        super(genericDao);
    }

    public DTOInfRestricaoAtualizacao getRestricaoAtualizacao(Long idServidor, Long codigoVersao)  {
        ServidorClienteRestAtua rest = this.getDao().getRestricaoAtualizacao(idServidor, codigoVersao);
        DTOInfRestricaoAtualizacao i = new DTOInfRestricaoAtualizacao();
        // With no restriction record, only the flag is set, to 0, and the version, server and
        // observation fields stay unset. A record sets the flag to 1 and fills them from the
        // record, taking the version code from its VersaoMentor.
        i.setBloqueadoAtualizacao((short) 0);
        if (rest != null){
            i.setCodigoVersao(rest.getVersaoMentor().getCodigo());
            i.setIdServidor(idServidor);
            i.setObservacao(rest.getObservacao());
            i.setBloqueadoAtualizacao((short) 1);
        }
        return i;
    }
}
