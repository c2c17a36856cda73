/*
 * Carries a message of one of two shapes: a media command with an integer, or a status command
 * with a position or a duration.
 */
package com.valtato.zibaye

class ServiceToActivity {

    var sendMediaCommand = "nothing"
    var data: Int? = null
    var currentPosition = 0
    var duration = 0
    var mediaStatusCmd = "nothing"

    constructor(sendMediaCommand: String, data: Int){
        this.sendMediaCommand = sendMediaCommand
        this.data = data
    }

    constructor(mediaStatusCmd: String, position: Int, isDuration: Boolean){
        this.mediaStatusCmd = mediaStatusCmd
        // Only one of duration and currentPosition gets the value; the other stays 0.
        if (isDuration){
            this.duration = position
        }else this.currentPosition = position
    }
}
