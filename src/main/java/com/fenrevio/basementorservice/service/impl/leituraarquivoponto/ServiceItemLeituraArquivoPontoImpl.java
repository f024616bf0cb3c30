/*
 * Keeps a JSON snapshot of an ItemLeituraArquivoPonto's data so the item can later be put back to
 * it. alterarDadosPonto converts the item to DTOItemLeituraArquivoPonto, serialises it into
 * dadosItemAntesAlteracao and may set informarManual to 1. recuperarDadosPonto reads that JSON
 * back onto the same item. The snapshot has to be taken before the item's fields are edited,
 * because restoring copies whatever the stored JSON holds.
 */
package com.fenrevio.basementorservice.service.impl.leituraarquivoponto;

import com.fenrevio.basementor.model.vo.ItemLeituraArquivoPonto;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.dao.impl.DaoItemLeituraArquivoPontoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.leituraarquivoponto.DTOItemLeituraArquivoPonto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemLeituraArquivoPontoImpl extends ServiceGenericEntityImpl
        <ItemLeituraArquivoPonto, Long, DaoItemLeituraArquivoPontoImpl> {

    @Autowired
    public ServiceItemLeituraArquivoPontoImpl(DaoItemLeituraArquivoPontoImpl genericDao) {
        super(genericDao);
    }

    /**
     * A snapshot is taken only while informarManual is not affirmative. Once the flag is set, the
     * first snapshot survives repeated calls. With setAlterado false the flag is left alone, so
     * the next call overwrites the snapshot.
     */
    public void alterarDadosPonto(ItemLeituraArquivoPonto i, boolean setAlterado) throws ExceptionReflection, ExceptionIO {
        if (!(ToolMethods.isAffirmative(i.getInformarManual()))) {
            DTOItemLeituraArquivoPonto dto = buildToDTO(i, DTOItemLeituraArquivoPonto.class);
            String json = ToolJson.toJson(dto);
            i.setDadosItemAntesAlteracao(json);
            if (setAlterado) {
                i.setInformarManual((short) 1);
            }
        }
    }

    /**
     * Nothing happens when the item is not flagged or the stored JSON is empty. Otherwise the DTO
     * read from the JSON is copied onto i in place, and no new entity is created.
     */
    public void recuperarDadosPonto(ItemLeituraArquivoPonto i) throws ExceptionIO, ExceptionReflection {
        if (ToolMethods.isAffirmative(i.getInformarManual())) {
            if (!ToolMethods.isStrWithData(i.getDadosItemAntesAlteracao())) {
                return;
            }
            DTOItemLeituraArquivoPonto dto = ToolJson.readJson(i.getDadosItemAntesAlteracao(), DTOItemLeituraArquivoPonto.class);
            buildToEntity(dto, i);
        }
    }

}
