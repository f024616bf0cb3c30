/*
 * Turns a BI model's checked nodes into native SQL for display. AuxBuildHQL produces HQL, the BI
 * service bean from the Spring context translates it, and format breaks the single-line result
 * into lines.
 */
package com.fenrevio.basementorservice.helpers.impl.businessintelligence;

import com.fenrevio.basementor.model.vo.CheckNodeBI;
import com.fenrevio.basementor.model.vo.ClasseModeloBI;
import com.fenrevio.basementorservice.service.impl.businessintelligence.ServiceBusinessIntelligenceImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;

public class AuxBuildSQL {


    public String buildSQL(List<CheckNodeBI> nodes, ClasseModeloBI modelo){
        String hql = new AuxBuildHQL().buildHQL(nodes, modelo);

        // The bean is looked up on each call instead of being injected, since the helper creates
        // this class with new.
        ServiceBusinessIntelligenceImpl service = Context.get(ServiceBusinessIntelligenceImpl.class);

        String ret = service.hqlToSql(hql);
        return format(ret);
    }

    /**
     * Copies every character and adds line breaks: after each comma, after SELECT, and before LEFT
     * or INNER. A word is checked only when a space or newline ends it, so a keyword at the very
     * end is not matched.
     */
    String format(String ret){
        StringBuilder res = new StringBuilder();
        String word = "";
        char[] data = ret.toCharArray();
        for (int i = 0; i < data.length; i++) {
            char atual = data[i];
            res.append(atual);
            if( atual == ','){
                res.append("\n");
            } else if(atual == ' ' || atual == ',' || atual == '\n'){
                if(ToolMethods.isEquals(word.toUpperCase(),"LEFT")){
                    // The delimiter is already appended, so this index is where the word starts:
                    // if res holds "a LEFT " (7 chars), 7 - 4 - 1 = 2, and the newline lands just
                    // before LEFT.
                    res.insert(res.length() - word.length() - 1,"\n");
                }
                if(ToolMethods.isEquals(word.toUpperCase(),"INNER")){
                    res.insert(res.length() - word.length() - 1,"\n");
                }
                if(ToolMethods.isEquals(word.toUpperCase(),"SELECT")){
                    res.append("\n");
                }
                word = "";
            } else{
                word+=atual;
            }
        }
        return res.toString();
    }

}
